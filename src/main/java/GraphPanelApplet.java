import java.applet.Applet;
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * This class is a class for using the whole application as an applet on any website.
 */

public class GraphPanelApplet extends Applet {

	private static final long serialVersionUID = 1L;

	protected GraphPanel graphPanel;

	@Override
	public String getAppletInfo()
	{
		String s = "";
		s += "Name: " + getClass().getName() + "\r\n";
		s += "Author: " + "Alex Muster, Sam Beispiel, Robin Exemple" + "\r\n";
		s += "Version: " + "1.00" + "\r\n";
		s += "This Applet challenges you to find maximal embeddings of graphs with respect to the smallest angle occuring.";
		s += "\r\n";
		return s;
	}


	@Override
	public void init() 
	{
		// BorderLayout adds everything at the edges and in the middle
		this.setLayout(new BorderLayout());
		
		graphPanel = new GraphPanel();
		
		// Here we add all necessary parts of the graphPanel
		this.add(graphPanel);
		this.add(graphPanel.menuBar, BorderLayout.NORTH);
		this.add(graphPanel.control, BorderLayout.EAST);
		this.add(new JScrollPane(graphPanel), BorderLayout.CENTER);
		
		graphPanel.setVisible(true);
		setFocusable(true);
	}

	public static void main(String[] args) 
	{
		// act as the applet's host: put it in a frame, start it and show it
		GraphPanelApplet applet = new GraphPanelApplet();
		JFrame frame = new JFrame("GraphPanelApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		frame.pack();
		frame.setVisible(true);
	}
}
