/*
 * Builds a fixed-size window with absolute positioning and centres it on screen. Three car labels
 * sit on rows at y 40, 72 and 104, each starting at x 32. "Auf die Plätze.." moves them back to
 * those spots and clears both text fields. "Start" hands the labels, a finish x of 285 and both
 * fields to a P12_Auswertung thread. That thread consumes typed keys from the input field and
 * moves cars until one wins, then writes the winner to the output field.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class P12_Autorennen extends JFrame {

  private JLabel jLbStart = new JLabel();
  private JLabel jLbZiel = new JLabel();
  private JButton jBtAufstellen = new JButton();
  private JButton jBtStart = new JButton();
  private JTextField jTfAusgabe = new JTextField();
  private JLabel jLbQ = new JLabel();
  private JLabel jLbB = new JLabel();
  private JLabel jLbP = new JLabel();
  private JTextField jTfEingabe = new JTextField();
  private JLabel jLbEingabe = new JLabel();
  private JLabel jLbAuto1 = new JLabel();
  /**
   * The image path resolves relative to this class's location on the classpath, so the images
   * folder must sit beside the compiled class.
   */
  private ImageIcon jLbAuto1Icon = new ImageIcon(getClass().getResource("images/F1_rt.png"));

  private JLabel jLbAuto2 = new JLabel();
  private ImageIcon jLbAuto2Icon = new ImageIcon(getClass().getResource("images/F1_bl.png"));

  private JLabel jLbAuto3 = new JLabel();
  private ImageIcon jLbAuto3Icon = new ImageIcon(getClass().getResource("images/F1_gr.png"));
  /**
   * Holds the latest race thread. It is null until the first Start and is replaced on each later
   * Start once the previous race has ended.
   */
  private P12_Auswertung fahre;

  /**
   * Construct the frame
   */

  public P12_Autorennen() {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    final int frameWidth = 416;
    final int frameHeight = 313;
    setSize(frameWidth, frameHeight);
    final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centring example: a 1920x1080 screen gives x = (1920-416)/2 = 752 and y = (1080-313)/2 =
    // 383.
    final int x = (d.width - getSize().width) / 2;
    final int y = (d.height - getSize().height) / 2;
    setLocation(x, y);
    setTitle("P12_Autorennen  (schule.example)");
    setResizable(false);
    Container cp = getContentPane();
    // With no layout manager, every component needs its own setBounds, otherwise it stays at size
    // zero and does not show.
    cp.setLayout(null);

    // ------- erzeugte Oberflächenelemente ----------------

    // jLbStart
    jLbStart.setBounds(40, 16, 110, 20);
    jLbStart.setText("Start");
    jLbStart.setToolTipText("Tastenrennen -- Programmbeschreibung auf www.schule.example/if-java-b4_2018.htm");
    cp.add(jLbStart);
    // jLbZiel
    jLbZiel.setBounds(296, 16, 75, 19);
    jLbZiel.setText("Ziel");
    jLbZiel.setHorizontalAlignment(SwingConstants.RIGHT);
    cp.add(jLbZiel);
    // jBtAufstellen
    jBtAufstellen.setBounds(48, 144, 137, 25);
    jBtAufstellen.setText("Auf die Plätze..");
    jBtAufstellen.setMargin(new Insets(2, 2, 2, 2));
    jBtAufstellen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBtAufstellen_ActionPerformed(evt);
      }
    });
    jBtAufstellen.setToolTipText("setzt alle Autos auf die Startposition (zurück)");
    cp.add(jBtAufstellen);
    // jBtStart
    jBtStart.setBounds(224, 144, 137, 25);
    jBtStart.setText("Start");
    jBtStart.setMargin(new Insets(2, 2, 2, 2));
    jBtStart.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jBtStart_ActionPerformed(evt);
      }
    });
    jBtStart.setToolTipText("startet das Rennen und wartet dann auf Tasten [p], [b] oder [q] ");
    cp.add(jBtStart);
    // jTfAusgabe
    jTfAusgabe.setBounds(32, 208, 345, 25);
    jTfAusgabe.setEditable(false);
    jTfAusgabe.setToolTipText("Programmbeschreibung auf www.schule.example/if-java-b4_2018.htm");
    cp.add(jTfAusgabe);
    // jLbQ
    jLbQ.setBounds(8, 40, 19, 25);
    jLbQ.setText("q");
    cp.add(jLbQ);
    // jLbB
    jLbB.setBounds(8, 72, 19, 25);
    jLbB.setText("b");
    cp.add(jLbB);
    // jLbP
    jLbP.setBounds(8, 104, 29, 25);
    jLbP.setText("P");
    cp.add(jLbP);
    // jTfEingabe
    jTfEingabe.setBounds(144, 176, 161, 25);
    jTfEingabe.setToolTipText("Hier q, b oder p eintippen, um Autos zu bewegen");
    cp.add(jTfEingabe);
    // jLbEingabe
    jLbEingabe.setBounds(64, 176, 75, 25);
    jLbEingabe.setText("q, b oder p");
    cp.add(jLbEingabe);

    // jLbAuto1
    jLbAuto1.setBounds(32, 40, 107, 33);
    // The race thread compares this left-edge x against 285 in steps of 5. 50 presses give 32+250
    // = 282, so the 51st press (287) wins.
    jLbAuto1.setText("");
    jLbAuto1.setIcon(jLbAuto1Icon);
    cp.add(jLbAuto1);
    
    // jLbAuto2
    jLbAuto2.setBounds(32, 72, 115, 33);
    jLbAuto2.setText("");
    jLbAuto2.setIcon(jLbAuto2Icon);
    cp.add(jLbAuto2);

    // jLbAuto3
    jLbAuto3.setBounds(32, 104, 107, 33);
    jLbAuto3.setText("");
    jLbAuto3.setIcon(jLbAuto3Icon);
    cp.add(jLbAuto3);

    // The window is shown only after all components are added, so it first appears fully built.
    setVisible(true);
  }// Konstruktor

  public static void main(String[] args) {
    new P12_Autorennen();
  }

  /**
   * Button [Auf die Plätze..]: Autos auf Startposition zurücksetzen
   *
   * @param evt ActionEvent
   */
 
  public void jBtAufstellen_ActionPerformed(ActionEvent evt) {
    // setzt alle Icons zurück
    jLbAuto1.setLocation(32, 40);
    // These coordinates must match the constructor's setBounds rows. Resetting during a running
    // race moves the cars back while the thread keeps racing them.
    jLbAuto2.setLocation(32, 72);
    jLbAuto3.setLocation(32, 104); 
    jTfEingabe.setText("");
    jTfAusgabe.setText("");
  }

  /**
   * Button [Start]: Auswertung bzw. Rennen starten
   *
   * @param evt ActionEvent
   */

  public void jBtStart_ActionPerformed(ActionEvent evt) {
  	// Clearing the field first discards keys typed before Start, so they cannot count toward the
  	// race.
  	jTfEingabe.setText("");
  	jTfEingabe.requestFocus(); // Tastatur-Fokus
  	// While a race still runs, its thread keeps taking the keys; a second one would share them.
  	if (fahre != null && fahre.isAlive()) return;
  	fahre = new P12_Auswertung(
  	     jLbAuto1, jLbAuto2, jLbAuto3,
  	     285,    // Zielposition
  	     jTfEingabe, jTfAusgabe);
  	// The handler returns at once, leaving the event thread free to run the invokeAndWait tasks
  	// the race thread posts.
  	fahre.start();
  }

} // class
