import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * GraphPanel is the main Class of this program. It contains a Panel with a
 * Graph and tools to interact with it, as well as a Highscore.
 * 
 */

public class GraphPanel extends JPanel implements ActionListener, ChangeListener, ItemListener {

	/**
	 * GraphPanel is a JPanel which contains a Graph and a CameraGraphics for paint
	 * the Graph on the Window.
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * Dimension of the Graphwindow
	 */
	public static final int WIDE = 640, HIGH = 640;

	/**
	 * Logic of the Graph
	 */
	private Graph graph = new Graph();

	/**
	 * Graph with best minimum Angle
	 */
	private Graph graphMinAngle = new Graph();

	/**
	 * Graphics for drawing
	 */
	private CameraGraphics camera = new CameraGraphics();

	// ___ interaction stuff ___

	/**
	 * controlPoint for the camera
	 */
	private Point2D.Double mousePt = new Point2D.Double(WIDE / 2, HIGH / 2);

	/**
	 * for mouse selection in rectangle
	 */
	private Rectangle2D.Double mouseRect = new Rectangle2D.Double();

	/**
	 * The Panel with buttons and Check boxes for control or display of certain
	 * Graph functions as well as significant quantities
	 */
	public ControlPanel control;

	/**
	 * The menu with my functionality
	 */
	public MenuBarPanel menuBar;

	private List<Node> selected = new ArrayList<Node>();

	private List<Highscore> scores = new ArrayList<Highscore>();

	/**
	 * The rotation angle last applied to the graph. It is compared with the slider to find how far
	 * to turn.
	 */
	private int rotate_degree = 0;

	private int score = 0;

	private String nameFile = "";

	private String path = "user.dir";

	private String name;

	private double minAngle = 0.;

	private double bestMinAngle = 0.;

	private double prevBestAngle = 0.;

	private double stretch_factor = 0.0;

	private JComboBox kindBox = new JComboBox();

	private JLabel minValue = new JLabel(String.valueOf(minAngle));

	private JLabel bestMinValue = new JLabel(String.valueOf(bestMinAngle));

	private JLabel currentScore = new JLabel(String.valueOf(score));

	private JLabel rotationValue = new JLabel("0.0" + "\u00B0");

	private JLabel stretchValue = new JLabel("0.0");

	private JLabel currentName = new JLabel("Player: " + name);

	private JSlider slider;

	/**
	 * null means there is no rotation centre, and no marker is drawn.
	 */
	private Point2D.Double centerPoint = null;

	private JSlider sliderStretch;

	/**
	 * Snapshots of the two stretch nodes' locations, taken when the pair was chosen or after a
	 * rotation.
	 */
	private Point2D.Double v1 = null;

	private Point2D.Double v2 = null;

	private Node N1 = null;

	private Node N2 = null;

	private JButton freezeOthers;

	private JButton unfreezeOthers;

	private JButton freezeAll;

	private JButton unfreezeAll;

	private Checkbox checkboxAngle;

	private Checkbox checkboxIntersection;

	/**
	 * Angles are shown with three decimals, for example 12.3456 becomes "12.346". stretchFormat
	 * shows the stretch factor with one decimal.
	 */
	private DecimalFormat angleFormat = new DecimalFormat("#0.000");

	private DecimalFormat stretchFormat = new DecimalFormat("#0.0");

	/**
	 * true while selecting by rectangle
	 */
	private boolean selecting = false;

	public static void main(String[] args) throws Exception {

		// ___ the application ___

		EventQueue.invokeLater(new Runnable() {
			public void run() {

				// ___ setup JFrame ___

				JFrame f = new JFrame("GraphPanel");
				// The frame is centred on the screen. A 1920 x 1080 screen places it at (640,
				// 220).
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				f.setLocation((d.width - WIDE) / 2, (d.height - HIGH) / 2);
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				// ___ content complete ___

				final GraphPanel gp = new GraphPanel();
				f.add(gp.menuBar, BorderLayout.NORTH);
				f.add(gp.control, BorderLayout.EAST);
				f.add(new JScrollPane(gp), BorderLayout.CENTER);

				// default button for the Enter key

				f.getRootPane().setDefaultButton(gp.control.newButton);

				// ___ display the frame ___

				f.pack();
				// The frame is not resizable because the panel has the fixed size WIDE x HIGH.
				f.setResizable(false);
				f.setVisible(true);
				f.setFocusable(true);
			}
		});
	}

	// ___ GraphPanel ___

	GraphPanel() {
		setPreferredSize(new Dimension(WIDE, HIGH));

		menuBar = new MenuBarPanel();
		control = new ControlPanel();
		// Only the graph panel takes keyboard focus, so key presses always reach the camera
		// handler.
		menuBar.setFocusable(false);// not allow to do something wrong
		control.setFocusable(false);
		setFocusable(true); // you can control the graph

		addMouseListener(new MouseHandler()); // for mousehandler
		addMouseMotionListener(new MouseMotionHandler());

		// Keyboard - camera

		addKeyListener(new KeyListener() {

			@Override
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
					// Arrow keys shift the camera by 2 units, or by 10 with Shift held.
					camera.updateTranslation(0, ke.isShiftDown() ? -10 : -2);
				} else if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
					camera.updateTranslation(ke.isShiftDown() ? 10 : 2, 0);
				} else if (ke.getKeyCode() == KeyEvent.VK_UP) {
					camera.updateTranslation(0, ke.isShiftDown() ? 10 : 2);
				} else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
					camera.updateTranslation(ke.isShiftDown() ? -10 : -2, 0);
				} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
					// Page Down scales the view by 0.9 and Page Up by 1.1.
					camera.updateScaling(0.9);
				} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP) {
					camera.updateScaling(1.1);
				}

				repaint();
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});

		// The name is asked for while the panel is being built, before the frame is shown.
		askPlayerName();// first ask for your name

		requestFocus();
	}

	// ___ view ___

	public void paintComponent(Graphics g) {

		// ___ background ___

		g.setColor(new Color(0xf0f0f0));
		// The whole background is filled before the camera draws, so earlier frames do not show
		// through.
		g.fillRect(0, 0, getWidth(), getHeight());
		camera.setGraphic(g);

		// ___ components above background ___

		graph.draw(camera);

		if (selecting) {
			camera.setColor(Color.darkGray);
			camera.drawRect(mouseRect.x, mouseRect.y, (int) mouseRect.width, (int) mouseRect.height);
		}

		if (centerPoint != null) {
			camera.setColor(Graph.midpointColor);
			// The centre marker is 10 pixels wide and offset by 5, so it sits centred on the
			// rotation point.
			camera.fillOval(centerPoint.getX() - 5., centerPoint.getY() - 5., 10, 10);
		}

	}

	// ___ controller ___

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand(); // button for every choice

		////// controller for the MenuBar //////

		if ("Clear".equals(cmd)) { // clear the graph

			// Is there a player who knows the game and needs a score.
			// Thus the graph was cleared and a score added.
			if (score > 0) {
				// A player's score goes into the list only when it is positive. The entry stores
				// the node count of the best graph.
				scores.add(new Highscore(name, graphMinAngle.getNodes().size(), score));
				score = 0;
			}

			graph.clear();
			camera.resetCamera();

			graphMinAngle.clear();

			bestMinAngle = 0.0;
			setBestMinAngle();
			setCurrentScore();

			resetSliders();

			checkboxAngle.setState(false);
			checkboxIntersection.setState(false);

			centerPoint = null;
		} else if ("Help me".equals(cmd)) { // My helper

			// what is the game and what does he do

			JTextArea textArea = new JTextArea(12, 25);
			textArea.setText(HelpMe.getMessage());
			textArea.setEditable(false);
			textArea.setCaretPosition(0);

			JScrollPane scrollPane = new JScrollPane(textArea);

			JOptionPane.showMessageDialog(null, scrollPane);
		} else if ("New player".equals(cmd)) {
			// if the next player wants to play

			if (score > 0) {
				scores.add(new Highscore(name, graphMinAngle.getNodes().size(), score));
				score = 0;

			}

			graph.clear();
			graphMinAngle.clear();
			// the new player starts without a best angle and with a score of 0
			bestMinAngle = 0.0;
			setBestMinAngle();
			setCurrentScore();
			resetSliders();
			checkboxAngle.setState(false);
			checkboxIntersection.setState(false);

			askPlayerName();

			centerPoint = null;
			nameFile = "";
		} else if ("Score".equals(cmd)) {
			// shows the top 10 highscore

			int i = 1; // counter

			// sorts the best top10
			// The list itself is sorted, so scores stays in descending order afterwards.
			Collections.sort(scores, new SortScores());

			String ausgabe = "Aktueller Highscore\n\n";
			ausgabe += "Order   Name   Date   Time   #Points   Score\n\n";

			for (Highscore h : scores) { // transfer the top 10 to a JPane
				// Ranks 1 to 9 get a leading zero so they line up with rank 10.
				if (i < 10) { // first 09 Order list
					ausgabe += "0" + i + ":  " + h.getName() + "   " + h.dateToString() + "   " + h.getAnzahlNodes()
							+ "   " + h.getScore() + "\n";
				} else {
					ausgabe += i + ":  " + h.getName() + "   " + h.dateToString() + "   " + h.getAnzahlNodes() + "   "
							+ h.getScore() + "\n";
				}

				// The loop stops after the tenth entry, so at most 10 scores are shown.
				if (++i > 10) {
					break;
				}
			}

			JOptionPane.showMessageDialog(null, ausgabe);
		} else if ("Connect".equals(cmd)) {

			// Every pair among the selected nodes is joined. n selected nodes give n(n-1)/2 edges,
			// for example 4 nodes give 6 edges.
			Node.getSelected(graph.getNodes(), selected);
			if (selected.size() > 1) {
				for (int i = 0; i < selected.size() - 1; i++) {
					for (int j = i + 1; j < selected.size(); j++) {
						Node n1 = selected.get(i);
						Node n2 = selected.get(j);
						graph.addEdge(n1, n2);
					}
				}
			}
		} else if ("Rotation".equals(cmd)) {
			// centerPoint is set to the mousePt object itself, so later setLocation calls on
			// mousePt also move the rotation centre.
			centerPoint = mousePt;
			slider.setEnabled(true);
		} else if ("Stretch Edge".equals(cmd)) {

			// Stretching is defined only for a pair of nodes, so the slider is enabled only when
			// exactly two are selected.
			if (graph.getSelectedCount() == 2) {
				sliderStretch.setEnabled(true);
			}
		} else if ("Delete".equals(cmd)) {
			deleteSelected();

// button of middle component

		} else if (e.getSource().equals(freezeOthers)) { // freeze all non selected points
			// freezeOthers to unfreezeAll are matched by source before any text is compared, because
			// their labels "Freeze", "Unfreeze", "All" and "Non" equal the commands of other
			// buttons. Moved below those checks, these clicks would run the selected-point handlers
			// instead.
			for (Node n : graph.getNodes()) {
				if (!n.isSelected()) {
					n.setFrozen(true);
					graph.updateNodeColors();
				}
			}
		} else if (e.getSource().equals(unfreezeOthers)) {// unfreeze all non selected points
			for (Node n : graph.getNodes()) {
				if (!n.isSelected() && n.getFrozen()) {
					n.setFrozen(false);
					graph.updateNodeColors();
				}
			}
		} else if (e.getSource().equals(freezeAll)) { // freeze all points
			for (Node n : graph.getNodes()) {
				n.setFrozen(true);
				graph.updateNodeColors();
			}
		} else if (e.getSource().equals(unfreezeAll)) { // unfreeze all points
			for (Node n : graph.getNodes()) {
				if (n.getFrozen()) {
					n.setFrozen(false);
					graph.updateNodeColors();
				}
			}
		} else if ("Freeze".equals(cmd)) { // freeze all selected points
			for (Node n : graph.getNodes()) {
				if (n.isSelected()) {
					n.setFrozen(true);
					graph.updateNodeColors();
				}
			}
		} else if ("Unfreeze".equals(cmd)) { // unfreeze all selected points
			for (Node n : graph.getNodes()) {
				if (n.isSelected()) {
					if (n.getFrozen()) {
						n.setFrozen(false);
						graph.updateNodeColors();
					}

				}
			}
		} else if ("All".equals(cmd)) { // select all points
			for (Node n : graph.getNodes()) {
				if (!n.isSelected()) {
					n.setSelected(true);
				}
			}
			centerPoint = graph.getCenterSelected();
			slider.setEnabled(true);
		} else if ("Non".equals(cmd)) { // select non point

			for (Node n : graph.getNodes()) {
				if (n.isSelected()) {
					n.setSelected(false);
				}
			}

			centerPoint = null;
			resetSliders();
		} else if ("New game".equals(cmd) || "New Graph".equals(cmd)) {
			// Any nonzero score is recorded before a new game starts.
			if (score != 0) {

				scores.add(new Highscore(name, graphMinAngle.getNodes().size(), score));
				score = 0;
			}
			Node.selectNone(graph.getNodes());
			graph.falseShowAngle();
			graph.falseShowInter();

			bestMinAngle = 0.0;
			setBestMinAngle();
			setCurrentScore();

			nameFile = "";

			resetSliders();
			centerPoint = null;
			checkboxAngle.setState(false);
			checkboxIntersection.setState(false);

			// sets the board of the graph points and
			// the subsequent alignment of the segments randomly
			JTextField anzahlNodes = new JTextField();
			JTextField anzahlEdges = new JTextField();

			boolean asking = true;
			// The dialog repeats until both fields parse and lie in range: points from 0 to 20,
			// and edge percent from 0 to 100, or until it is closed without OK.
			while (asking) {
				Object[] message = { "Number of points", anzahlNodes, "Edge probability (in percent)", anzahlEdges };

				// set JOptionPane for a English format

				JComponent.setDefaultLocale(Locale.ENGLISH);
				JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);

				JDialog dialog = pane.createDialog(null, "New Graph");
				dialog.setVisible(true);
				// closed without OK: no new graph
				if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
					break;
				}

				try {
					int numVertices = Integer.parseInt(anzahlNodes.getText());
					float edgePercent = Float.parseFloat(anzahlEdges.getText());

					if (numVertices > 20 || numVertices < 0) {
						JOptionPane.showMessageDialog(null, "Please enter an integer for the points between 1 and 20.",
								"Error", JOptionPane.WARNING_MESSAGE);
						continue;
					}

					if (edgePercent > 100 || edgePercent < 0) {
						JOptionPane.showMessageDialog(null,
								"Please enter an integer for the edges between 0 and 100.", "Error",
								JOptionPane.WARNING_MESSAGE);

						continue;
					}

					// The percentage becomes a probability, for example 25 becomes 0.25. The graph
					// is replaced by a new instance placed within the panel's current size.
					graph = RandomGraphGenerator.generateRandomGraph(edgePercent / 100, numVertices, getWidth(),
							getHeight());
					graph.findIntersections();
					asking = false;

				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(null, "Please enter an integer for points and edges.", "Error",
							JOptionPane.WARNING_MESSAGE);
					continue;
				}
			}
		}

		////// controller for the CheckBoxes //////

		else if ("Show Angles".equals(cmd)) {
			showAngles();
			checkboxAngle.setState(true);
		} else if ("Hide Angles".equals(cmd)) {
			graph.falseShowAngle();
			checkboxAngle.setState(false);
		} else if ("Save".equals(cmd)) {
			// The last file is overwritten only after Open or Save has set a file name; otherwise
			// the user is asked for a location.
			if (nameFile != "" && path != "user.dir") {
				saveGraph();
			} else {
				save();
			}
		} else if ("Save as".equals(cmd)) {
			save();
		} else if ("Open".equals(cmd)) {
			centerPoint = null;
			graph.falseShowAngle();
			graph.falseShowInter();
			resetSliders();
			checkboxAngle.setState(false);
			checkboxIntersection.setState(false);

			JFileChooser dial = new JFileChooser(path);

			// nothing to load if the dialog was cancelled
			if (dial.showOpenDialog(null) == JFileChooser.APPROVE_OPTION && dial.getSelectedFile() != null) {
				// The name and directory are remembered so that a later "Save" can write back to
				// this file. A file that cannot be read leaves the current graph and is not
				// remembered.
				nameFile = dial.getSelectedFile().getName();
				path = dial.getCurrentDirectory().toString();
				Graph opened = new Graph();
				if (opened.loadGraph(path, nameFile)) {
					graph = opened;
				} else {
					JOptionPane.showMessageDialog(null, "The file " + nameFile + " could not be opened.", "Error",
							JOptionPane.WARNING_MESSAGE);
					nameFile = "";
				}
			}

		} else if ("Show Intersections".equals(cmd)) {
			graph.findIntersections();
			graph.trueShowInter();
			checkboxIntersection.setState(true);
		} else if ("Hide Intersections".equals(cmd)) {
			graph.falseShowInter();
			checkboxIntersection.setState(false);

			////// controller for the ControlPanel //////
		} else if ("Load Best".equals(cmd)) {
			// Loading the best graph is allowed only while angles are displayed.
			if (graph.getshowAngle()) {// only possible if the angle is displayed
				try {
					graph = graph.deepCopy(graphMinAngle); // create a exact copy of the graphMinAngle
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// the sliders and the stretch pair belonged to the graph just replaced
				resetSliders();

				setBestMinAngle();
				setCurrentScore();
				setMinAngle();
				checkboxAngle.setState(true);
			}
		} else {
			// Any other command that matches a Node.Kind name selects that kind in kindBox.
			for (Node.Kind k : Node.Kind.values()) {
				if (k.toString().equals(cmd)) {
					kindBox.setSelectedItem(k);
				}
			}
		}
		// The current minimum angle label is refreshed after every command, whichever branch ran.
		setMinAngle();

		control.repaint();
		repaint();
		// Focus goes back to the panel so the arrow and page keys keep steering the camera after a
		// button or menu click.
		requestFocus();

	}

	private void save() {
		JFileChooser dir = new JFileChooser(path);
		// Only directories can be chosen. The chosen entry's name, with ".sav" appended, is
		// written in the chooser's current directory. For example, "level1" becomes "level1.sav".
		dir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// nothing to save if the dialog was cancelled
		if (dir.showSaveDialog(null) != JFileChooser.APPROVE_OPTION || dir.getSelectedFile() == null) {
			return;
		}
		path = dir.getCurrentDirectory().toString();
		nameFile = dir.getSelectedFile().getName();
		nameFile += ".sav";
		saveGraph();
	}

	// saves the graph to path/nameFile and tells the user if that fails
	private void saveGraph() {
		if (!graph.saveGraph(path, nameFile)) {
			JOptionPane.showMessageDialog(null, "The graph could not be saved to " + nameFile + ".", "Error",
					JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source == slider) {
			int value = slider.getValue();
			rotationValue.setText(value + "\u00B0");
			if (value != rotate_degree) {
				if (centerPoint != null) { // rotate then entire Graph
					// The graph is rotated only by the difference from the last applied angle.
					// Moving the slider from 30 to 45 turns it by 15 degrees, not 45.
					// rotate_degree must be updated in step, or the next event rotates too far.
					graph.rotateGraph(centerPoint, value - rotate_degree);
					rotate_degree = value;
					if (graph.getSelectedCount() == 2 && N1 != null) {
						// Rotation moves both stretch endpoints, so the snapshots are taken again
						// and the stretch factor goes back to 0. Otherwise the next stretch would
						// start from the positions before the rotation. With two points selected
						// by All, no stretch pair has been chosen yet.
						v1 = (Point2D.Double) N1.getLocation().clone();
						v2 = (Point2D.Double) N2.getLocation().clone();
						stretch_factor = 0.0;
						sliderStretch.setValue(0);
					}
				}
			}
		} else if (source == sliderStretch) {
			// The stretch slider runs from -40 to 40, so dividing by 10 gives a factor from -4.0
			// to 4.0. Each node moves along the line to the other by that factor. With v1 = (0,0),
			// v2 = (10,0) and a factor of 0.5, both nodes land on (5,0). A factor of 1 swaps them,
			// and -1 moves them out to (-10,0) and (20,0).
			double value = sliderStretch.getValue() / 10.0;
			stretchValue.setText(stretchFormat.format(value));

			if (value != stretch_factor) {
				List<Node> selected = graph.getSelected();
				assert (selected.size() == 2);

				// set both points to a new position between or
				// by changing the slider bar outside of the current points

				if (!N1.getFrozen()) {
					// New positions are always computed from the snapshots v1 and v2, never from
					// the nodes' current locations, so moving the slider back and forth does not
					// build up. A frozen node keeps its place while the other one moves.
					N1.setPosition(v1.getX() + value * (v2.getX() - v1.getX()),
							v1.getY() + value * (v2.getY() - v1.getY()));
				}
				if (!N2.getFrozen()) {
					N2.setPosition(v2.getX() + value * (v1.getX() - v2.getX()),
							v2.getY() + value * (v1.getY() - v2.getY()));
				}

				stretch_factor = value;
			}
		}

		// After a rotation or stretch the angles are recomputed while they are shown, so the
		// minimum angle label follows the nodes.
		if (graph.getshowAngle()) {
			graph.addAngle();
			setMinAngle();
		}

		repaint();
		requestFocus();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getItemSelectable();

		// Checkboxes for angle and intersections
		if (source == checkboxAngle) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				showAngles();
			} else {

				graph.falseShowAngle();
				setMinAngle();

			}
		}
		if (source == checkboxIntersection) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				graph.findIntersections();
				graph.trueShowInter();
			} else {
				graph.falseShowInter();

			}
		}

		repaint();
		requestFocus();
	}

	private void askPlayerName() {

		// on the start you must select a name up to 6 characters long

		try {
			name = JOptionPane.showInputDialog(null, "Please enter your in-game name (max of 6 characters)",
					"Player name", JOptionPane.PLAIN_MESSAGE);

			// The name is asked for again until it has at most 6 characters. A cancelled dialog
			// returns null, so length() throws, and the catch turns that into "Guest". An empty
			// name also becomes "Guest".
			while (name.length() > 6 && !name.equals("")) {

				name = JOptionPane.showInputDialog(null, "Your name ist too long (max of 6 characters)", "Player name",
						JOptionPane.PLAIN_MESSAGE);
			}

			if (name.equals("")) {
				name = "Guest";
			}

		} catch (NullPointerException e) {
			name = "Guest";
		}
		currentName.setText("Player: " + name);
	}

	private void deleteSelected() {

		// Nodes are removed through the iterator so the loop over the node list stays valid while
		// it shrinks. The angles are recomputed afterwards for the remaining graph.
		ListIterator<Node> iter = graph.getNodes().listIterator();
		while (iter.hasNext()) {
			Node n = iter.next();
			if (n.isSelected()) {
				iter.remove();
				graph.removeNode(n);
			}
		}
		graph.addAngle();
	}

	private void showAngles() {
		graph.trueShowAngle();
		graph.addAngle();
		setMinAngle();

		// A bestMinAngle of 0 means no best has been recorded yet, so the first display of angles
		// always stores a best graph.
		if (bestMinAngle == 0 || bestMinAngle < Math.toDegrees(graph.getMinAngle())) {
			try {
				graphMinAngle = graph.deepCopy(graph);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			bestMinAngle = Math.toDegrees(graphMinAngle.getMinAngle());
			setBestMinAngle();
			setCurrentScore();
		}
	}

	private void setMinAngle() {

		// With no angles the minimum is shown as 0 rather than asking the graph for one.
		if (graph.getAngles().size() > 0) {
			minAngle = Math.toDegrees(graph.getMinAngle());
		} else {
			minAngle = 0.;
		}
		minValue.setText(angleFormat.format(minAngle) + "\u00B0");
	}

	private void setBestMinAngle() {
		bestMinValue.setText(angleFormat.format(bestMinAngle) + "\u00B0");

	}

	private void setCurrentScore() {
		currentScore.setText(String.valueOf(score));
	}

	private void setHighscore() {
		// Improvement bonus: the score grows by the best angle times (gain + 1). With a best of
		// 12.3 and a previous best of 12.0, koeff is 1.3 and 12.3 * 1.3 = 15.99. score is an int,
		// so the compound assignment truncates and adds 15.
		double koeff = (bestMinAngle - prevBestAngle + 1);

		// && binds tighter than ||. A score is given for at least 10 degrees on a graph with more
		// than 5 nodes, or for at least 20 degrees on any graph.
		if (bestMinAngle >= 10 && graph.getNodes().size() > 5 || bestMinAngle >= 20) {

			score += bestMinAngle * koeff;
		}
	}

	// Resets rotation and stretching

	public void resetSliders() {
		// rotate_degree and stretch_factor are zeroed before their sliders are set to 0. The
		// change events that follow then see no difference and neither rotate the graph nor move
		// N1 and N2. N1 and N2 are null by that point.
		rotate_degree = 0;
		slider.setValue(0);
		slider.setEnabled(false);
		stretch_factor = 0.0;
		v1 = null;
		N1 = null;
		v2 = null;
		N2 = null;
		sliderStretch.setValue(0);
		sliderStretch.setEnabled(false);
	}

	/**
	 * The SortScores class sorts the highscores by descending score
	 */
	private class SortScores implements Comparator<Highscore> {
		@Override
		public int compare(Highscore first, Highscore second) {
			double firstScore = first.getScore();
			double secondScore = second.getScore();

			// Returning 1 when the first score is smaller sorts from highest to lowest. Equal
			// scores compare as 0.
			if (firstScore < secondScore)
				return 1;
			if (firstScore > secondScore)
				return -1;
			return 0;
		}
	}

	/**
	 * The handler for mouse presses, see mousePressed() and mouseReleased() below.
	 */

	private class MouseHandler extends MouseAdapter {

		@Override
		public void mouseReleased(MouseEvent e) {
			selecting = false;
			graph.updateNodeColors();
			mouseRect.setRect(0., 0., 0., 0.);
			if (e.isPopupTrigger()) {
				showPopup(e);
			}

			if (e.getButton() == MouseEvent.BUTTON1) {
				sliderStretch.setValue(0);
			}

			int selected = graph.getSelectedCount();
			if (selected > 0) {
				centerPoint = graph.getCenterSelected();
				slider.setEnabled(true);

			} else {
				centerPoint = null;
				slider.setEnabled(false);
			}

			if (selected == 2) {
				sliderStretch.setValue(0);
				sliderStretch.setEnabled(true);
				// With exactly two nodes selected, they become the stretch pair and their current
				// locations become the fixed base for the stretch factor.
				List<Node> nodes = graph.getSelected();
				N1 = nodes.get(0);
				N2 = nodes.get(1);
				v1 = (Point2D.Double) N1.getLocation().clone();
				v2 = (Point2D.Double) N2.getLocation().clone();

			} else {
				sliderStretch.setValue(0);
				sliderStretch.setEnabled(false);
			}
			e.getComponent().repaint();
		}

		public void mousePressed(MouseEvent e) {
			// Every press starts from zero rotation and zero stretch and drops the old stretch
			// endpoints.
			resetSliders();
			// Mouse positions are turned into graph coordinates through the camera, so selection
			// still works after panning or zooming.
			Point2D.Double pt = camera.getNormalCoords(e.getPoint());
			mousePt.setLocation(pt.getX(), pt.getY());

			if (e.isShiftDown()) { // allows you to select multiple points
				Node.selectToggle(graph.getNodes(), mousePt);
			} else if (e.isPopupTrigger()) { // opens the popup menu
				Node.selectOne(graph.getNodes(), mousePt);
				showPopup(e);
			} else {
				// Order of hits: a node first, then an edge through graph.click. Only a press on
				// empty space clears the selection and starts a rubber-band selection.
				if (Node.selectOne(graph.getNodes(), mousePt)) {
					selecting = false;
				} else if (graph.click(mousePt)) {
				} else { // no click on any edge
					Node.selectNone(graph.getNodes());
					selecting = true;
				}
			}

			if (graph.getSelectedCount() > 0) {
				centerPoint = graph.getCenterSelected();

			}

			graph.updateNodeColors();
			e.getComponent().repaint();
		}

		private void showPopup(MouseEvent e) {
			control.popup.show(e.getComponent(), e.getX(), e.getY());
		}

	}

	/**
	 * The handler for mouse motion, see mouseDragged() below.
	 */

	private class MouseMotionHandler extends MouseMotionAdapter {

		Point2D.Double delta = new Point2D.Double();

		public void mouseDragged(MouseEvent e) {

			Point2D.Double click_pt = camera.getNormalCoords(e.getPoint());

			if (selecting) {
				// min and abs keep the rectangle's width and height positive when dragging up or
				// to the left.
				mouseRect.setRect(Math.min(mousePt.x, click_pt.getX()), Math.min(mousePt.y, click_pt.getY()),
						Math.abs(mousePt.x - click_pt.getX()), Math.abs(mousePt.y - click_pt.getY()));
				Node.selectRect(graph.getNodes(), mouseRect);
			} else {
				// delta is measured from the previous drag point, and mousePt is moved on after
				// each step. Every event therefore passes only the movement since the last event.
				delta.setLocation(click_pt.getX() - mousePt.x, click_pt.getY() - mousePt.y);
				Node.updatePosition(graph.getNodes(), delta);
				// Dragging nodes invalidates the rotation centre. rotate_degree is zeroed before
				// the slider, so resetting the slider does not turn the graph.
				centerPoint = null;
				rotate_degree = 0;
				slider.setValue(0);
				slider.setEnabled(false);

				mousePt.setLocation(click_pt.getX(), click_pt.getY()); // update for next delta
			}

			if (graph.getshowAngle()) {
				graph.addAngle();
				setMinAngle();
				// A new best is recorded only when the current minimum angle beats the stored best
				// graph's. prevBestAngle must be saved before bestMinAngle is overwritten, so that
				// setHighscore can measure the gain.
				if (minAngle > Math.toDegrees(graphMinAngle.getMinAngle())) {
					prevBestAngle = bestMinAngle;

					try {
						// A deep copy is taken so that later drags on graph do not change the
						// stored best graph.
						graphMinAngle = graph.deepCopy(graph);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					bestMinAngle = Math.toDegrees(graphMinAngle.getMinAngle());
					setHighscore();
				}
				setBestMinAngle();
				setCurrentScore();
			}

			if (graph.getshowInter()) {
				graph.findIntersections();
			}
			e.getComponent().repaint();
		}
	}

	/**
	 * MenuBarPanel is a Panel which contains the Menue
	 */

	private class MenuBarPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private JMenuBar menu = new JMenuBar();

		MenuBarPanel() {

			// setup ButtonPanel

			setLayout(new FlowLayout(FlowLayout.LEFT));
			setBackground(Color.lightGray);

			// first menu

			JMenu datei = new JMenu("Datei");
			JMenuItem open = new JMenuItem("Open");
			open.addActionListener(GraphPanel.this);

			JMenuItem save = new JMenuItem("Save");
			save.addActionListener(GraphPanel.this);

			JMenuItem saveas = new JMenuItem("Save as");
			saveas.addActionListener(GraphPanel.this);

			menu.add(datei);

			datei.add(open);
			datei.add(save);
			datei.add(saveas);

			// second menu

			JMenu graph = new JMenu("Graph");
			JMenuItem newGraph = new JMenuItem("New game");
			newGraph.addActionListener(GraphPanel.this);

			JMenuItem clearGraph = new JMenuItem("Clear");
			clearGraph.addActionListener(GraphPanel.this);

			menu.add(graph);
			graph.add(newGraph);
			graph.add(clearGraph);

			// third menu

			JMenu extra = new JMenu("Extra");

			JMenuItem showIntersection = new JMenuItem("Show Intersections");
			showIntersection.addActionListener(GraphPanel.this);

			JMenuItem hideIntersection = new JMenuItem("Hide Intersections");
			hideIntersection.addActionListener(GraphPanel.this);

			JMenuItem showAngles = new JMenuItem("Show Angles");
			showAngles.addActionListener(GraphPanel.this);

			JMenuItem hideAngles = new JMenuItem("Hide Angles");
			hideAngles.addActionListener(GraphPanel.this);

			menu.add(extra);

			extra.add(showIntersection);
			extra.add(hideIntersection);

			extra.add(showAngles);
			extra.add(hideAngles);

			// fourth menu

			JMenu help = new JMenu("Help");

			JMenuItem helpMe = new JMenuItem("Help me");
			helpMe.addActionListener(GraphPanel.this);

			menu.add(help);

			help.add(helpMe);

			add(menu);

		}

	}

	/**
	 * ControlPanel is a Panel which contains a control buttons for given Graph
	 * functionalities
	 */
	private class ControlPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private JButton newButton = new JButton("New game");
		private JPopupMenu popup = new JPopupMenu();
		private int hgap = 2;
		private int vgap = 5;

		ControlPanel() {

			// setup ControlPanel

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBackground(Color.lightGray);

			// -Panel for new player and to clear the Graph

			JPanel newGamerPanel = new JPanel();
			newGamerPanel.setLayout(new GridLayout(2, 2, hgap, vgap));
			newGamerPanel.setBackground(Color.lightGray);

			JPanel links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			links.add(currentName);

			newGamerPanel.add(links);

			JButton newPlayer = new JButton("New player");
			newPlayer.addActionListener(GraphPanel.this);
			newGamerPanel.add(newPlayer);

			newButton.addActionListener(GraphPanel.this);
			newGamerPanel.add(newButton);

			JButton highscore = new JButton("Score");
			highscore.addActionListener(GraphPanel.this);
			newGamerPanel.add(highscore);

			add(newGamerPanel);
			links = new JPanel(); // set panel as blank pad
			links.setBackground(Color.lightGray);
			links.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray)); // set a line as divider
																							// between the window
			add(links);

			links = new JPanel(); // set panel as blank pad
			links.setBackground(Color.lightGray);
			add(links);

			// -Panel for details of current and best graph

			JPanel bestGraphPanel = new JPanel();
			bestGraphPanel.setLayout(new GridLayout(4, 2, hgap, vgap));
			bestGraphPanel.setBackground(Color.lightGray);
			bestGraphPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray));

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));

			JLabel bestGraph = new JLabel("Best Graph:");
			links.add(bestGraph);

			bestGraphPanel.add(links);

			JButton loadBestGraph = new JButton("Load Best");
			loadBestGraph.addActionListener(GraphPanel.this);
			bestGraphPanel.add(loadBestGraph);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));

			JLabel bestAngleMin = new JLabel("Best min angle:");
			links.add(bestAngleMin);
			bestGraphPanel.add(links);

			JPanel rechts = new JPanel();
			rechts.setBackground(Color.lightGray);
			rechts.setLayout(new FlowLayout(FlowLayout.LEFT));
			rechts.add(bestMinValue);
			bestGraphPanel.add(rechts);
			// These calls fill the labels with formatted values once the labels are in place.
			setBestMinAngle();

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel angleMin = new JLabel("Current min angle:");
			links.add(angleMin);
			bestGraphPanel.add(links);

			rechts = new JPanel();
			rechts.setBackground(Color.lightGray);
			rechts.setLayout(new FlowLayout(FlowLayout.LEFT));
			rechts.add(minValue);
			bestGraphPanel.add(rechts);
			setMinAngle();

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel current = new JLabel("Current score :");
			links.add(current);
			bestGraphPanel.add(links);

			rechts = new JPanel();
			rechts.setBackground(Color.lightGray);
			rechts.setLayout(new FlowLayout(FlowLayout.LEFT));
			rechts.add(currentScore);
			bestGraphPanel.add(rechts);
			setCurrentScore();

			add(bestGraphPanel);

			// -Panel for display the current Graph rotation and choice the centerPoint

			JPanel rotationPanel1 = new JPanel();
			rotationPanel1.setLayout(new GridLayout(1, 2));
			rotationPanel1.setBackground(Color.lightGray);

			// The rotation slider covers -180 to 180 degrees, with 0 meaning no rotation applied.
			slider = new JSlider(JSlider.HORIZONTAL, -180, 180, 0);
			slider.setMinorTickSpacing(30);
			slider.setMajorTickSpacing(60);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			slider.setPaintTrack(true);
			slider.setBackground(Color.lightGray);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel rotation = new JLabel("Rotation:");
			links.add(rotation);
			rotationPanel1.add(links);

			rechts = new JPanel();
			rechts.setBackground(Color.lightGray);
			rechts.setLayout(new FlowLayout(FlowLayout.LEFT));
			rechts.add(rotationValue);
			rotationPanel1.add(rechts);

			JPanel rotationPanel2 = new JPanel();
			rotationPanel2.setLayout(new GridLayout(1, 1));
			rotationPanel2.setBackground(Color.lightGray);
			rotationPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray));

			links = new JPanel();
			links.setBackground(Color.lightGray);
			slider.addChangeListener(GraphPanel.this);
			links.add(slider);
			rotationPanel2.add(links);

			add(rotationPanel1);
			add(rotationPanel2);

			// -Panel for stretching the edge between two selected points

			JPanel stretchPanel = new JPanel();
			stretchPanel.setLayout(new GridLayout(1, 2));
			stretchPanel.setBackground(Color.lightGray);

			// The stretch slider counts in tenths: -40 to 40 stands for factors -4.0 to 4.0.
			sliderStretch = new JSlider(JSlider.HORIZONTAL, -40, 40, 0);
			sliderStretch.setMinorTickSpacing(5);
			sliderStretch.setMajorTickSpacing(10);
			sliderStretch.setPaintTicks(true);
			sliderStretch.setPaintLabels(true);
			sliderStretch.setPaintTrack(true);
			sliderStretch.setBackground(Color.lightGray);
			sliderStretch.setEnabled(false);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel stretch = new JLabel("Stretch:");
			links.add(stretch);
			stretchPanel.add(links);

			rechts = new JPanel();
			rechts.setBackground(Color.lightGray);
			rechts.setLayout(new FlowLayout(FlowLayout.LEFT));
			rechts.add(stretchValue);
			stretchPanel.add(rechts);

			JPanel stretchPanel2 = new JPanel();
			stretchPanel2.setLayout(new GridLayout(1, 1));
			stretchPanel2.setBackground(Color.lightGray);
			stretchPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray));

			links = new JPanel();
			links.setBackground(Color.lightGray);

			sliderStretch.addChangeListener(GraphPanel.this);

			links.add(sliderStretch);
			stretchPanel2.add(links);

			add(stretchPanel);
			add(stretchPanel2);

			// -Panel for Tools of Graph

			JPanel toolsPanel1 = new JPanel();
			toolsPanel1.setLayout(new GridLayout(3, 1));
			toolsPanel1.setBackground(Color.lightGray);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel tools = new JLabel("Tools:");
			links.add(tools);
			toolsPanel1.add(links);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));

			checkboxAngle = new Checkbox("Show angles");
			checkboxAngle.addItemListener(GraphPanel.this);
			links.add(checkboxAngle);
			toolsPanel1.add(links);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));

			checkboxIntersection = new Checkbox("Show intersections");
			checkboxIntersection.addItemListener(GraphPanel.this);
			links.add(checkboxIntersection);
			toolsPanel1.add(links);

			// -Menu for freezing selected points

			JPanel toolsPanel2 = new JPanel();
			toolsPanel2.setLayout(new GridLayout(1, 1));
			toolsPanel2.setBackground(Color.lightGray);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel freeze1 = new JLabel("Freeze selected points:");
			links.add(freeze1);
			toolsPanel2.add(links);

			// -Buttons for freezing selected points

			JPanel toolsPanel3 = new JPanel();
			toolsPanel3.setLayout(new GridLayout(1, 2, hgap, vgap));
			toolsPanel3.setBackground(Color.lightGray);

			JButton freezeSelected = new JButton("Freeze");
			freezeSelected.addActionListener(GraphPanel.this);
			toolsPanel3.add(freezeSelected);

			JButton unfreezeSelected = new JButton("Unfreeze");
			unfreezeSelected.addActionListener(GraphPanel.this);
			toolsPanel3.add(unfreezeSelected);

			// -Menu for freezing all non selected points

			JPanel toolsPanel4 = new JPanel();
			toolsPanel4.setLayout(new GridLayout(1, 1));
			toolsPanel4.setBackground(Color.lightGray);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel freeze2 = new JLabel("Freeze all non selected points:");
			links.add(freeze2);
			toolsPanel4.add(links);

			// -Buttons for freezing all non selected points

			JPanel toolsPanel5 = new JPanel();
			toolsPanel5.setLayout(new GridLayout(1, 2, hgap, vgap));
			toolsPanel5.setBackground(Color.lightGray);

			freezeOthers = new JButton("Freeze");
			freezeOthers.addActionListener(GraphPanel.this);
			toolsPanel5.add(freezeOthers);

			unfreezeOthers = new JButton("Unfreeze");
			unfreezeOthers.addActionListener(GraphPanel.this);
			toolsPanel5.add(unfreezeOthers);

			// -Menu for select all points

			JPanel toolsPanel6 = new JPanel();
			toolsPanel6.setLayout(new GridLayout(1, 1));
			toolsPanel6.setBackground(Color.lightGray);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel sel = new JLabel("Select:");
			links.add(sel);
			toolsPanel6.add(links);

			// -Buttons for select all or non points

			JPanel toolsPanel7 = new JPanel();
			toolsPanel7.setLayout(new GridLayout(1, 2, hgap, vgap));
			toolsPanel7.setBackground(Color.lightGray);

			JButton all = new JButton("All");
			all.addActionListener(GraphPanel.this);
			toolsPanel7.add(all);

			JButton non = new JButton("Non");
			non.addActionListener(GraphPanel.this);
			toolsPanel7.add(non);

			// -Menu for freezing all points

			JPanel toolsPanel8 = new JPanel();
			toolsPanel8.setLayout(new GridLayout(1, 1));
			toolsPanel8.setBackground(Color.lightGray);

			links = new JPanel();
			links.setBackground(Color.lightGray);
			links.setLayout(new FlowLayout(FlowLayout.LEFT));
			JLabel freeze3 = new JLabel("Freeze all points:");
			links.add(freeze3);
			toolsPanel8.add(links);

			// -Buttons for freezing all points

			JPanel toolsPanel9 = new JPanel();
			toolsPanel9.setLayout(new GridLayout(1, 2, hgap, vgap));
			toolsPanel9.setBackground(Color.lightGray);

			freezeAll = new JButton("All");
			freezeAll.addActionListener(GraphPanel.this);
			toolsPanel9.add(freezeAll);

			unfreezeAll = new JButton("Non");
			unfreezeAll.addActionListener(GraphPanel.this);
			toolsPanel9.add(unfreezeAll);

			// add panels to the ControlPanel

			add(toolsPanel1);

			add(toolsPanel6);
			add(toolsPanel7);

			add(toolsPanel2);
			add(toolsPanel3);

			add(toolsPanel4);
			add(toolsPanel5);

			add(toolsPanel8);
			add(toolsPanel9);

			// setup menu items

			JMenuItem menuItem = new JMenuItem("New Graph");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

			menuItem = new JMenuItem("Connect");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

			// freeze
			menuItem = new JMenuItem("Freeze");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

			// unfreeze
			menuItem = new JMenuItem("Unfreeze");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

			menuItem = new JMenuItem("Stretch Edge");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

			menuItem = new JMenuItem("Rotation");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

			menuItem = new JMenuItem("Delete");
			menuItem.addActionListener(GraphPanel.this);
			popup.add(menuItem);

		}

	}

}
