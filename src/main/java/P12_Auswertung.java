import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Die Autos werden mit den Tasten q, b und p bewegt; nach jedem Zeichen
// wird der Fokus per requestFocus() wieder auf das Eingabefeld gesetzt.

/**
 * Runs one race on its own thread and ends as soon as any car label's x position reaches
 * bahnlänge.
 */
public class P12_Auswertung extends Thread {
  JLabel   bahn1, bahn2, bahn3;

  int     bahnlänge;
  JTextField   eingabefeld;
  JTextField   ausgabefeld;

  public P12_Auswertung(JLabel lb1, JLabel lb2, JLabel lb3, int max,
                        JTextField ein, JTextField aus) {
    bahn1 = lb1;
    bahn2 = lb2;
    bahn3 = lb3;
    bahnlänge = max;
    eingabefeld = ein;
    ausgabefeld = aus;
  }

  private void warte(int ms) {
    try {
      // If interrupted, the pause just ends early and the loop keeps polling.
      Thread.sleep(ms);
    }
    catch (InterruptedException e) {
      System.out.println("** Fehler beim Warten: " + e);
    }
  }// warte()

  public void run() {
    int schleifenLängeMs = 5;
    // Each key moves a car 5 pixels. From x = 32 with a target of 285, a car needs 51 presses (32
    // + 51 * 5 = 287).
    while  (bahn1.getX() < bahnlänge &&
            bahn2.getX() < bahnlänge &&
            bahn3.getX() < bahnlänge) {
      // das Rennen geht los !
      try {
        // Taking a key and moving its car run on the event thread, so no keystroke comes between.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            if (eingabefeld.getText().length() > 0) {
              String alleZeichen = eingabefeld.getText();    
              // Only the first character is handled per pass, and lowercase makes Q count as q.
              char eingabe = alleZeichen.toLowerCase().charAt(0);
              // Removing that character means each keystroke moves a car once. Other keys are dropped
              // without effect.
              eingabefeld.setText(alleZeichen.substring(1));
              eingabefeld.requestFocus();
        
              switch (eingabe) {
                case 'q' :
                  bahn1.setLocation(bahn1.getX() + 5 , bahn1.getY()  );
                	break;
          	  
                case 'b' :
                  bahn2.setLocation(bahn2.getX() + 5 , bahn2.getY()  );
                	break;
          	  
                case 'p' :
                  bahn3.setLocation(bahn3.getX() + 5 , bahn3.getY()  );
                	break;
              } // switch
            } // if  
          }
        });
      }
      catch (Exception e) {
        System.out.println("** Fehler beim Auswerten: " + e);
      }
      // A 5 ms pause keeps the loop from spinning while no key is waiting.
      warte(schleifenLängeMs);
    } // while
    
    // Only one car moves per pass, so after a key ends the race exactly one branch matches.
    if  (bahn1.getX() >= bahnlänge) ausgabefeld.setText("Auto 1 (rot, 'q') hat gewonnen!");
    else if (bahn2.getX() >= bahnlänge) ausgabefeld.setText("Auto 2 (blau, 'b') hat gewonnen!");
    else if (bahn3.getX() >= bahnlänge) ausgabefeld.setText("Auto 3 (grün, 'p') hat gewonnen!");
    
  }
}// class Auswertung
