/*
 * Tests the race window that P12_Autorennen.main opens by sending real mouse clicks and key
 * presses through a java.awt.Robot, then polling what the components show. Before each test,
 * öffnen takes the displayable frame, sorts its content-pane components into buttons, text fields
 * and cars (labels with an icon), and waits until the first car is painted red. Tests index these
 * lists by position. Cars start at x 32, and in the traced runs each counted key moves a car 5
 * pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the window as main builds it, with real clicks and keys; needs an X display (xvfb-run). */
public class P12_AutorennenTest {

  /**
   * JUnit 4 builds a new instance for each test method, so setAutoDelay(0) in one test does not
   * carry over to the next.
   */
  private final Robot robot;
  private JFrame fenster;
  /**
   * Filled in content-pane order, so index 0 is the red car, which the pixel check in öffnen
   * relies on.
   */
  private final List<JLabel> autos = new ArrayList<>();
  private final List<JButton> knöpfe = new ArrayList<>();
  private final List<JTextField> felder = new ArrayList<>();  // [0] Ausgabe, [1] Eingabe

  public P12_AutorennenTest() throws Exception {
    robot = new Robot();
    // Keys 40 ms apart, as a fast typist.
    robot.setAutoDelay(20);
  }

  @Before
  public void öffnen() throws Exception {
    P12_Autorennen.main(new String[0]);
    // The last displayable frame wins; frames disposed by earlier tests are no longer displayable
    // and are skipped.
    for (Frame f : Frame.getFrames()) if (f.isDisplayable()) fenster = (JFrame) f;
    for (Component c : fenster.getContentPane().getComponents()) {
      if (c instanceof JButton) knöpfe.add((JButton) c);
      if (c instanceof JTextField) felder.add((JTextField) c);
      // Labels without an icon are not counted as cars.
      if (c instanceof JLabel && ((JLabel) c).getIcon() != null) autos.add((JLabel) c);
    }
    // Robot.waitForIdle() at times stalls for its 10 s timeout here; wait for the red car instead.
    Point rot = autos.get(0).getLocationOnScreen();
    warteBis(() -> robot.getPixelColor(rot.x + 5, rot.y + 5).equals(Color.RED));
  }

  @After
  public void schließen() {
    fenster.dispose();
  }

  private void klicke(Component c) {
    Point p = c.getLocationOnScreen();
    // The 10-pixel offset puts the click inside the component rather than on its border.
    robot.mouseMove(p.x + 10, p.y + 10);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
  }

  private void klicke(String text) {
    // Clicks every button with this text; if none matches, nothing is clicked and no error is
    // raised.
    for (JButton b : knöpfe) if (b.getText().equals(text)) klicke(b);
  }

  private void tippe(int taste, boolean groß) {
    if (groß) robot.keyPress(KeyEvent.VK_SHIFT);
    robot.keyPress(taste);
    robot.keyRelease(taste);
    if (groß) robot.keyRelease(KeyEvent.VK_SHIFT);
  }

  private static void warteBis(BooleanSupplier bedingung) throws InterruptedException {
    // Polls up to 300 times, 10 ms apart (about 3 s). The final assert re-checks the condition, so
    // a late success still passes.
    for (int i = 0; i < 300 && !bedingung.getAsBoolean(); i++) Thread.sleep(10);
    assertTrue(bedingung.getAsBoolean());
  }

  @Test
  public void startZeigtDreiAutosAmStart() {
    assertEquals("P12_Autorennen  (schule.example)", fenster.getTitle());
    assertEquals(3, autos.size());
    for (JLabel auto : autos) {
      assertEquals(MediaTracker.COMPLETE, ((ImageIcon) auto.getIcon()).getImageLoadStatus());
      assertEquals(32, auto.getX());
    }
    assertFalse(felder.get(0).isEditable());
  }

  @Test
  public void aufDiePlätzeSetztAllesZurück() throws Exception {
    // No race runs, so typed keys stay in the input field, as after a race has ended.
    klicke(felder.get(1));
    tippe(KeyEvent.VK_Q, false);
    warteBis(() -> felder.get(1).getText().equals("q"));
    // x 287 is past the finish, as if a race had just ended.
    for (JLabel auto : autos) auto.setLocation(287, auto.getY());
    felder.get(0).setText("Auto 1 (rot, 'q') hat gewonnen!");
    klicke("Auf die Plätze..");
    warteBis(() -> felder.get(0).getText().isEmpty());
    // Rows sit 32 pixels apart, e.g. the third car at (32, 104).
    for (int i = 0; i < 3; i++) assertEquals(new Point(32, 40 + 32 * i), autos.get(i).getLocation());
    assertEquals("", felder.get(1).getText());
  }

  @Test
  public void rennenEndetMitSiegerBeiX285() throws Exception {
    klicke("Start");
    // The final assert shows that the shifted Q still moved car 1, from 32 to 37.
    tippe(KeyEvent.VK_Q, true);
    tippe(KeyEvent.VK_X, false);
    tippe(KeyEvent.VK_B, false);
    warteBis(() -> autos.get(1).getX() == 37);
    for (int i = 1; i <= 50; i++) {
      tippe(KeyEvent.VK_P, false);
      // After i presses of p, car 3 is at 32 + 5i, reaching 282 at i = 50.
      final int x = 32 + 5 * i;
      warteBis(() -> autos.get(2).getX() == x);
    }
    // Car 2 moves only if the race thread takes another key, so the race still runs at x = 282.
    tippe(KeyEvent.VK_B, false);
    warteBis(() -> autos.get(1).getX() == 42);
    // At 282 no winner is announced yet.
    assertEquals("", felder.get(0).getText());
    // One more p moves car 3 to 287, past 285, and the race ends.
    tippe(KeyEvent.VK_P, false);
    warteBis(() -> !felder.get(0).getText().isEmpty());
    assertEquals("Auto 3 (grün, 'p') hat gewonnen!", felder.get(0).getText());
    assertEquals(37, autos.get(0).getX());
    assertEquals(42, autos.get(1).getX());
  }

  @Test
  public void schnellesTippenZähltJedeTaste() throws Exception {
    klicke("Start");
    warteBis(() -> felder.get(1).hasFocus());
    AtomicBoolean nebenher = new AtomicBoolean();
    // Records any edit to the input field made off the event dispatch thread.
    felder.get(1).getDocument().addUndoableEditListener(e -> {
      if (!SwingUtilities.isEventDispatchThread()) nebenher.set(true);
    });
    robot.setAutoDelay(0);
    for (int i = 0; i < 40; i++) {
      for (int taste : new int[] {KeyEvent.VK_Q, KeyEvent.VK_B, KeyEvent.VK_P}) tippe(taste, false);
    }
    // Forty presses per key give 32 + 40 × 5 = 232 for each car.
    warteBis(() -> autos.stream().allMatch(auto -> auto.getX() == 232));
    assertFalse("Eingabefeld außerhalb des Event-Threads geändert", nebenher.get());
  }

  @Test
  public void zweiterStartStartetKeinZweitesRennen() throws Exception {
    klicke("Start");
    klicke("Start");
    warteBis(() -> felder.get(1).hasFocus());
    // Matching eingabefeld against this window's field ignores race threads left over from earlier
    // tests' windows.
    assertEquals(1, Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t instanceof P12_Auswertung && ((P12_Auswertung) t).eingabefeld == felder.get(1)).count());
    // Each q must move car 1 by exactly 5, one step per key.
    for (int i = 1; i <= 10; i++) {
      tippe(KeyEvent.VK_Q, false);
      final int x = 32 + 5 * i;
      warteBis(() -> autos.get(0).getX() == x);
    }
  }
}
