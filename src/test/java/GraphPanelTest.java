/*
 * Hosts a real GraphPanel in a frame and checks what each command, event or slider does by reading
 * the panel's private fields through reflection. Each test starts from a fresh panel whose
 * start-up name dialog is answered with Robin. The record of that dialog is then cleared, so index
 * 0 of Dialogs.seen is the test's own first dialog. The graph helper swaps in a new Graph of
 * radius-5 blue nodes, and the other helpers turn plain coordinates into the mouse, popup and key
 * events the panel receives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of GraphPanel, driven as the program drives it: commands through
 * actionPerformed or the sending component, AWT mouse and key events sent to the panel,
 * sliders through setValue. Dialogs are answered by Dialogs.
 */
public class GraphPanelTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JFrame frame;
	private GraphPanel panel;
	private Graph graph;

	@Before
	public void open() throws Exception
	{
		// The reset before construction drops answers left by earlier tests, and the one after it
		// drops the name dialog's record.
		Dialogs.reset();
		// The constructor asks for a player name; the score-list test expects this Robin to hold
		// the scores made before a player change.
		Dialogs.answer("Robin");
		panel = new GraphPanel();
		frame = new JFrame();
		frame.add(panel.menuBar, BorderLayout.NORTH);
		frame.add(panel.control, BorderLayout.EAST);
		frame.add(new JScrollPane(panel), BorderLayout.CENTER);
		// Packing gives the panel a real size, which drawnSelected needs for its image.
		frame.pack();
		frame.setVisible(true);
		Dialogs.reset();
	}

	@After
	public void close()
	{
		frame.dispose();
	}

	/** Gives the panel a graph of nodes at the given coordinates and edges between node indexes. */
	private Node[] graph(double[][] points, int... edges) throws Exception
	{
		// Only the graph field is replaced, so the panel's score, labels and best graph keep what
		// they held.
		graph = new Graph();
		Node[] n = new Node[points.length];
		for (int i = 0; i < n.length; i++)
		{
			n[i] = new Node(new Point2D.Double(points[i][0], points[i][1]), 5, Color.BLUE, Node.Kind.Circular);
			graph.addNode(n[i]);
		}
		// edges holds index pairs, so 0, 1, 0, 2 joins node 0 to node 1 and node 0 to node 2; an
		// odd count would index past the array.
		for (int i = 0; i < edges.length; i += 2)
			graph.addEdge(n[edges[i]], n[edges[i + 1]]);
		set("graph", graph);
		return n;
	}

	private Object get(String name) throws Exception
	{
		// getDeclaredField finds only fields declared in GraphPanel itself, and setAccessible lets
		// the test reach private ones.
		Field f = GraphPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	private void set(String name, Object value) throws Exception
	{
		Field f = GraphPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(panel, value);
	}

	private String label(String name) throws Exception
	{
		return ((JLabel) get(name)).getText();
	}

	private Graph shown() throws Exception
	{
		return (Graph) get("graph");
	}

	private void cmd(String command)
	{
		// The event's source is the panel itself, so only the command string picks the action.
		panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, command));
	}

	private void mouse(int id, double x, double y, int button, int modifiers)
	{
		// Coordinates are cut to int, and the popup-trigger flag is true only for a right-button
		// press, which popup below relies on.
		panel.dispatchEvent(new MouseEvent(panel, id, 0, modifiers, (int) x, (int) y, 1,
				button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
	}

	/** A press and release of the left button, with shift held or not. */
	private void click(double x, double y, boolean shift)
	{
		int mods = shift ? InputEvent.SHIFT_DOWN_MASK : 0;
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, mods);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, mods);
	}

	private void drag(double x0, double y0, double x1, double y1)
	{
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0, MouseEvent.BUTTON1, 0);
		// The drag passes a midpoint first, so the panel sees two drag steps; for example 200,120
		// to 200,273 goes through 200,196.5, cut to 196. The button mask is set while dragging,
		// and the release carries none because the button is up.
		mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1, MouseEvent.BUTTON1, 0);
	}

	/** A right click at the point, then the popup's item with the given text. */
	private void popup(double x, double y, String item) throws Exception
	{
		// The menu is reached through the private popup field of the control object and must be
		// visible after the right click.
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON3, 0);
		Object control = get("control");
		Field f = control.getClass().getDeclaredField("popup");
		f.setAccessible(true);
		JPopupMenu menu = (JPopupMenu) f.get(control);
		assertTrue(menu.isVisible());
		// Every entry is cast to JMenuItem, so a separator or other component would throw here; if
		// no item has the given text, nothing is clicked.
		for (Component c : menu.getComponents())
			if (item.equals(((JMenuItem) c).getText()))
				((JMenuItem) c).doClick();
		// Hiding the menu again means the next popup call's visibility check can only pass if its
		// own right click opened the menu.
		menu.setVisible(false);
	}

	private void assertAt(Node n, double x, double y)
	{
		// The tolerance absorbs the rounding of rotations and stretches.
		assertEquals(x, n.getLocation().x, 1e-6);
		assertEquals(y, n.getLocation().y, 1e-6);
	}

	@Test
	public void startAsksForANameOfAtMostSixCharacters() throws Exception
	{
		// This test builds a second panel that is never put in a frame, so the frame from open is
		// disposed first.
		frame.dispose();
		// Alexandra has nine characters, more than six. The name is asked again with a message
		// containing "too long", and that second dialog takes Alex.
		Dialogs.answer("Alexandra");
		Dialogs.answer("Alex");
		panel = new GraphPanel();
		assertEquals(2, Dialogs.seen.size());
		assertTrue(Dialogs.seen.get(1).contains("too long"));
		assertEquals("Player: Alex", label("currentName"));

		// The score is set to 50 so the test can see New player reset it to 0.
		graph(new double[][] { { 100, 100 }, { 200, 100 }, { 200, 200 } }, 0, 1, 0, 2);
		set("score", 50);
		cmd("Show Angles");
		// An empty name makes the player Guest.
		Dialogs.answer("");
		cmd("New player");
		assertEquals("Player: Guest", label("currentName"));
		assertEquals("0", label("currentScore"));
		assertEquals("0.000\u00B0", label("bestMinValue"));
		// The angle at node 0 here is atan(100/200), about 26.57°. It becomes the best even though
		// it is below the earlier 45°, which shows New player cleared the best angle.
		graph(new double[][] { { 100, 100 }, { 300, 100 }, { 300, 200 } }, 0, 1, 0, 2);
		cmd("Show Angles");
		assertTrue(label("bestMinValue").startsWith("26.56"));
	}

	@Test
	public void newGameAsksAgainUntilTheNumbersAreValid() throws Exception
	{
		// Each empty answer presses OK on the error shown after a rejected pair, so seen
		// alternates between the dialog and its error. The rejected pairs are 25 points (over 20),
		// six (not an integer) and 150 edges (over 100); 6 and 50 are accepted, giving seven
		// dialogs in all.
		Dialogs.answer("25", "50");
		Dialogs.answer();
		Dialogs.answer("six", "50");
		Dialogs.answer();
		Dialogs.answer("6", "150");
		Dialogs.answer();
		Dialogs.answer("6", "50");
		cmd("New game");
		assertEquals(7, Dialogs.seen.size());
		assertEquals("Error: Please enter an integer for the points between 1 and 20.", Dialogs.seen.get(1));
		assertEquals("Error: Please enter an integer for points and edges.", Dialogs.seen.get(3));
		assertEquals("Error: Please enter an integer for the edges between 0 and 100.", Dialogs.seen.get(5));
		assertEquals(6, shown().getNodes().size());
	}

	@Test
	public void popupNewGraphOpensTheNewGraphDialog() throws Exception
	{
		// 4 points and 100 edges are in range. This dialog is opened from the popup item, and its
		// record holds the title with no message text.
		Dialogs.answer("4", "100");
		popup(300, 300, "New Graph");
		assertEquals("New Graph: ", Dialogs.seen.get(0));
		assertEquals(4, shown().getNodes().size());
	}

	@Test
	public void showAnglesShowsTheSmallestAngleAndKeepsTheBestGraph() throws Exception
	{
		// The edges from 100,100 run along (100,0) and (100,100), so the only angle is 45°.
		Node[] n = graph(new double[][] { { 100, 100 }, { 200, 100 }, { 200, 200 } }, 0, 1, 0, 2);
		cmd("Show Angles");
		assertTrue(label("minValue").startsWith("45"));
		assertTrue(label("bestMinValue").startsWith("45"));
		// graphMinAngle holds separate nodes: moving n[2] in the shown graph leaves the best
		// graph's third node at 200,200.
		Graph best = (Graph) get("graphMinAngle");
		assertEquals(3, best.getNodes().size());
		n[2].setPosition(300, 200);
		assertAt(best.getNodes().get(2), 200, 200);

		cmd("Hide Angles");
		assertFalse(graph.getshowAngle());
		Checkbox box = (Checkbox) get("checkboxAngle");
		assertFalse(box.getState());
		// Hide Angles cleared the checkbox, and a SELECTED item event on it switches the angle
		// display back on.
		panel.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		assertTrue(graph.getshowAngle());
		panel.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.DESELECTED));
		assertFalse(graph.getshowAngle());

		// points without angles give no best angle
		cmd("Clear");
		graph(new double[][] { { 100, 100 }, { 200, 100 } });
		cmd("Show Angles");
		assertEquals("0.000\u00B0", label("bestMinValue"));
	}

	@Test
	public void twoCrossingEdgesShowOneIntersection() throws Exception
	{
		// The two diagonals of the square cross at 150,150.
		graph(new double[][] { { 100, 100 }, { 200, 200 }, { 100, 200 }, { 200, 100 } }, 0, 1, 2, 3);
		cmd("Show Intersections");
		assertEquals(1, graph.getIntersections().size());
		assertTrue(graph.getshowInter());
		cmd("Hide Intersections");
		assertFalse(graph.getshowInter());
		Checkbox box = (Checkbox) get("checkboxIntersection");
		panel.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		assertTrue(graph.getshowInter());

		// a vertical edge crosses too; two edges with a common point only meet there
		graph(new double[][] { { 300, 100 }, { 300, 500 }, { 100, 300 }, { 500, 300 } }, 0, 1, 2, 3);
		// The vertical and horizontal edges cross at 300,300, the middle of both.
		cmd("Show Intersections");
		assertEquals(1, graph.getIntersections().size());
		graph(new double[][] { { 496.1, 412.3 }, { 47.3, 587.9 }, { 149.1, 173.5 } }, 0, 1, 2, 1);
		cmd("Show Intersections");
		assertEquals(0, graph.getIntersections().size());
	}

	@Test
	public void clickShiftClickRubberBandAndAngleSelect() throws Exception
	{
		// Showing the angles makes the angle at n[0] clickable for the last check below.
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 } }, 0, 1, 0, 2);
		cmd("Show Angles");
		click(100, 100, false);
		assertEquals(List.of(n[0]), graph.getSelected());
		// Shift-click adds n[1] to the selection.
		click(300, 100, true);
		assertEquals(List.of(n[0], n[1]), graph.getSelected());
		// Shift-click on a selected point removes only that point.
		click(100, 100, true);
		assertEquals(List.of(n[1]), graph.getSelected());

		// The rubber band from 50,50 to 350,150 holds the two upper points but not 200,300. It
		// replaces the earlier selection of n[1] alone.
		drag(50, 50, 350, 150);
		assertEquals(List.of(n[0], n[1]), graph.getSelected());

		// A plain click on empty space clears the selection.
		click(400, 400, false);
		assertEquals(0, graph.getSelectedCount());
		// 113,108 is about 15.3 from 100,100, outside every radius of 5. It lies inside the angle
		// at n[0] between its edges at 0° and about 63.4°, and the click selects that angle's
		// centre and both of its ends.
		click(113, 108, false);
		assertEquals(List.of(n[0], n[1], n[2]), graph.getSelected());
	}

	@Test
	public void dragMovesSelectedPointsButNotFrozenOnesAndRaisesTheScore() throws Exception
	{
		// A flat triangle whose smallest angles are at the base, atan(20/100), about 11.3°.
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 120 } }, 0, 1, 0, 2, 1, 2);
		cmd("Show Angles");
		double first = (Double) get("bestMinAngle");
		click(200, 120, false);
		// Freeze acts on the selected n[2], so the drag below leaves it in place and the best
		// angle unchanged.
		cmd("Freeze");
		drag(200, 120, 200, 273);
		assertAt(n[2], 200, 120);
		assertEquals(first, (Double) get("bestMinAngle"), 0);

		cmd("Unfreeze");
		// At 200,130 the base angles grow to atan(30/100), about 16.7°, so the best angle rises;
		// the score is still expected to be 0.
		drag(200, 120, 200, 130);
		assertTrue((Double) get("bestMinAngle") > first);
		assertEquals(0, get("score"));
		// A height of 173 over a base of 200 gives base angles of atan(1.73), about 59.97°, close
		// to an equilateral triangle.
		drag(200, 130, 200, 273);
		assertAt(n[2], 200, 273);
		assertAt(n[0], 100, 100);
		// The best angle is stored in degrees, while getMinAngle returns radians.
		assertEquals(Math.toDegrees(graph.getMinAngle()), (Double) get("bestMinAngle"), 1e-9);
		assertTrue((Double) get("bestMinAngle") > 59);
		int score = (Integer) get("score");
		assertTrue(score > 0);
		assertEquals(String.valueOf(score), label("currentScore"));
	}

	@Test
	public void rotationSliderTurnsAroundTheSelectedCentreOrThePopupPoint() throws Exception
	{
		// All selects both points, whose centre is 200,100. A 90° turn takes 100,100, which is
		// (-100,0) from that centre, to 200,0.
		Node[] two = graph(new double[][] { { 100, 100 }, { 300, 100 } });
		cmd("All");
		((JSlider) get("slider")).setValue(90);
		assertAt(two[0], 200, 0);

		// Every point turns about the selected pair's centre 200,100, the unselected n[2] too, so
		// 200,300 goes to 0,100.
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 } });
		click(100, 100, false);
		click(300, 100, true);
		((JSlider) get("slider")).setValue(90);
		assertAt(n[0], 200, 0);
		assertAt(n[1], 200, 200);
		assertAt(n[2], 0, 100);

		// The popup point 400,400 becomes the centre. After both values n[0] has turned half a
		// turn about it, from 200,0 to 600,800.
		popup(400, 400, "Rotation");
		((JSlider) get("slider")).setValue(90);
		((JSlider) get("slider")).setValue(180);
		assertAt(n[0], 600, 800);
	}

	@Test
	public void stretchSliderMovesTwoSelectedPointsAlongTheirLine() throws Exception
	{
		// Two points 200 apart are selected. Value 2 pulls each end 40 inward, to 140 and 260.
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 } });
		click(100, 100, false);
		click(300, 100, true);
		JSlider stretch = (JSlider) get("sliderStretch");
		stretch.setValue(2);
		assertAt(n[0], 140, 100);
		assertAt(n[1], 260, 100);

		// The right click at 140,100 hits n[0]. Value -10 then pushes each end 120 outward from
		// 140 and 260, which were 120 apart.
		popup(140, 100, "Stretch Edge");
		assertTrue(stretch.isEnabled());
		stretch.setValue(-10);
		assertAt(n[0], 20, 100);
		assertAt(n[1], 380, 100);

		// With only one point selected, the command leaves the stretch slider disabled.
		click(200, 300, false);
		cmd("Stretch Edge");
		assertFalse(stretch.isEnabled());
	}

	private String frozen()
	{
		// One character per node in list order, F for frozen and - for not.
		String s = "";
		for (Node node : graph.getNodes())
			s += node.getFrozen() ? "F" : "-";
		return s;
	}

	@Test
	public void freezeAndUnfreezeSelectedNonSelectedAndAll() throws Exception
	{
		graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 } });
		click(100, 100, false);
		cmd("Freeze");
		assertEquals("F--", frozen());
		cmd("Unfreeze");
		assertEquals("---", frozen());
		((JButton) get("freezeOthers")).doClick();
		assertEquals("-FF", frozen());
		((JButton) get("freezeAll")).doClick();
		assertEquals("FFF", frozen());
		((JButton) get("unfreezeOthers")).doClick();
		assertEquals("F--", frozen());
		assertEquals(1, graph.getSelectedCount());
		((JButton) get("unfreezeAll")).doClick();
		assertEquals("---", frozen());
	}

	/** Paints the panel into an image and tells, a point each, if the point shows in the selected colour. */
	private String drawnSelected()
	{
		// The image takes the panel's packed size; a zero width or height would make BufferedImage
		// throw. Each node is then judged by the single pixel at its location.
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		String s = "";
		for (Node node : graph.getNodes())
			s += image.getRGB((int) node.getLocation().x, (int) node.getLocation().y) == Node.selectedColor.getRGB() ? "S" : "-";
		return s;
	}

	@Test
	public void allSelectsEveryPointAndNonNone() throws Exception
	{
		graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 } });
		cmd("All");
		assertEquals(3, graph.getSelectedCount());
		assertEquals("SSS", drawnSelected());
		// The centre is the mean of the three points: (100+300+200)/3 = 200 and (100+100+300)/3 =
		// 500/3.
		assertEquals(new Point2D.Double(200, 500 / 3.0), get("centerPoint"));
		assertTrue(((JSlider) get("slider")).isEnabled());
		cmd("Non");
		assertEquals(0, graph.getSelectedCount());
		assertEquals("---", drawnSelected());
		// Selecting none clears the centre and disables the rotation slider.
		assertEquals(null, get("centerPoint"));
		assertFalse(((JSlider) get("slider")).isEnabled());
	}

	@Test
	public void connectJoinsEverySelectedPairAndDeleteRemovesPointsWithTheirEdges() throws Exception
	{
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 }, { 400, 400 } });
		cmd("All");
		cmd("Connect");
		// Four points joined in every pair give 4·3/2 = 6 edges.
		assertEquals(6, graph.getEdges().size());
		cmd("Non");
		click(100, 100, false);
		cmd("Delete");
		assertEquals(List.of(n[1], n[2], n[3]), graph.getNodes());
		// Deleting n[0] takes its three edges with it, leaving the three among the other points.
		assertEquals(3, graph.getEdges().size());
		for (Edge e : graph.getEdges())
			assertFalse(e.isContained(n[0]));
	}

	@Test
	public void loadBestWorksOnlyWhileAnglesAreShown() throws Exception
	{
		// With n[2] at 200,273 the angles are all about 60°, so this graph becomes the best. The
		// drag to 200,120 then lowers the current angle to about 11.3°.
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 273 } }, 0, 1, 0, 2, 1, 2);
		cmd("Show Angles");
		drag(200, 273, 200, 120);
		assertAt(n[2], 200, 120);
		cmd("Hide Angles");
		// With angles hidden, Load Best leaves the shown graph as it is.
		cmd("Load Best");
		assertAt(shown().getNodes().get(2), 200, 120);
		cmd("Show Angles");
		cmd("Load Best");
		assertAt(shown().getNodes().get(2), 200, 273);
		assertTrue(label("minValue").startsWith("59.9"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void positiveScoresEnterTheListAndScoreShowsTheBestTen() throws Exception
	{
		// The list is read once; the asserts below see later entries because they go into this
		// same list.
		List<Highscore> scores = (List<Highscore>) get("scores");
		// Clear with a score of 0 adds no entry.
		cmd("Clear");
		assertEquals(0, scores.size());
		for (int i = 1; i <= 11; i++)
		{
			set("score", (i * 4 % 11 + 1) * 10);
			cmd("Clear");
		}
		assertEquals(11, scores.size());
		assertEquals(0, get("score"));
		set("score", 115);
		Dialogs.answer("Sam");
		cmd("New player");
		assertEquals(12, scores.size());
		assertEquals("Player: Sam", label("currentName"));

		cmd("Score");
		// Index 1 because index 0 is the name dialog answered with Sam.
		String[] lines = Dialogs.seen.get(1).split("\n");
		// Four header lines and the best ten of the twelve scores: 115, 110, 100 and so on down to
		// 30, with 20 and 10 left out.
		assertEquals(4 + 10, lines.length);
		assertTrue(lines[4], lines[4].startsWith("01:  Robin ") && lines[4].endsWith(" 115"));
		assertTrue(lines[5], lines[5].endsWith(" 110"));
		assertTrue(lines[13], lines[13].startsWith("10:  Robin ") && lines[13].endsWith(" 30"));
	}

	@Test
	public void aGraphSavedThroughTheMenuComesBackThroughOpen() throws Exception
	{
		Node[] n = graph(new double[][] { { 100, 100 }, { 300, 100 }, { 200, 300 } }, 0, 1);
		// The path has no .sav ending, and the file appears as level.sav.
		Dialogs.answer(new File(tmp.getRoot(), "level").getPath());
		cmd("Save");
		Dialogs.answer(new File(tmp.getRoot(), "copy").getPath());
		cmd("Save as");
		assertTrue(new File(tmp.getRoot(), "level.sav").isFile());

		// This Save opens no dialog (seen stays at 2) and writes to copy.sav, the name from the
		// last Save as, which Open below reads back with the moved point.
		n[2].setPosition(250, 350);
		cmd("Save");
		assertEquals(2, Dialogs.seen.size());

		// A one-node graph replaces the saved one, so Open must bring back all three nodes and the
		// edge.
		graph(new double[][] { { 1, 1 } });
		Dialogs.answer(new File(tmp.getRoot(), "copy.sav").getPath());
		cmd("Open");
		Graph opened = shown();
		assertEquals(3, opened.getNodes().size());
		assertEquals(1, opened.getEdges().size());
		assertAt(opened.getNodes().get(2), 250, 350);

		// a cancelled chooser changes nothing, even with a file highlighted
		Dialogs.answer(new File(tmp.getRoot(), "level.sav").getPath(), "cancel");
		cmd("Open");
		assertAt(shown().getNodes().get(2), 250, 350);
		Dialogs.answer(new File(tmp.getRoot(), "other").getPath(), "cancel");
		cmd("Save as");
		assertFalse(new File(tmp.getRoot(), "other.sav").exists());

		// a file that cannot be read or written is reported, and the graph stays
		Files.writeString(tmp.newFile("broken.sav").toPath(), "no graph");
		Dialogs.answer(new File(tmp.getRoot(), "broken.sav").getPath());
		cmd("Open");
		assertAt(shown().getNodes().get(2), 250, 350);
		assertEquals("Error: The file broken.sav could not be opened.", Dialogs.seen.get(Dialogs.seen.size() - 1));
		// A folder named busy.sav makes the write fail, and the message names busy.sav because
		// .sav is added to the answered path.
		tmp.newFolder("busy.sav");
		Dialogs.answer(new File(tmp.getRoot(), "busy").getPath());
		cmd("Save as");
		assertEquals("Error: The graph could not be saved to busy.sav.", Dialogs.seen.get(Dialogs.seen.size() - 1));
	}

	@Test
	public void helpMeShowsTheHelpText()
	{
		cmd("Help me");
		// The dialog's title is Message, followed by the help text.
		assertEquals("Message: " + HelpMe.getMessage(), Dialogs.seen.get(0));
	}

	@Test
	public void arrowsPanAndPageKeysZoomTheCamera() throws Exception
	{
		// A node at 100,100 is mapped to screen coordinates through the panel's camera.
		Node[] n = graph(new double[][] { { 100, 100 } });
		CameraGraphics camera = (CameraGraphics) get("camera");
		// Left and Down move the screen position of 100,100 to 102,98.
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_DOWN);
		assertEquals(new Point2D.Double(102, 98), camera.getNewCoords(n[0].getLocation()));
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_UP);
		// After panning back, Page Up maps 100 to 110, a factor of 1.1 about the origin.
		key(KeyEvent.VK_PAGE_UP);
		assertEquals(110, camera.getNewCoords(n[0].getLocation()).x, 1e-9);
		// Page Down then gives 110 · 0.9 = 99.
		key(KeyEvent.VK_PAGE_DOWN);
		assertEquals(99, camera.getNewCoords(n[0].getLocation()).x, 1e-9);
		key(KeyEvent.VK_LEFT);
		camera.resetScaling();
		// Once scaling is reset after a further pan, getNormalCoords undoes getNewCoords exactly.
		Point2D.Double back = camera.getNormalCoords(camera.getNewCoords(n[0].getLocation()));
		assertEquals(100, back.x, 1e-9);
	}

	private void key(int code)
	{
		// Only the key code matters here, so there are no modifiers and no key character.
		panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}
}
