/*
 * Starts the program through GraphPanelApplet.main with a player name queued. It then finds the
 * showing frame whose content pane holds the applet first and checks how the applet hosts the
 * panel, its menu bar and its control.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.Test;

public class GraphPanelAppletTest
{
	@Test
	public void mainHostsTheAppletWithTheGameInAFrame() throws Exception
	{
		// The reset comes before the answer so that an answer left over from an earlier test is
		// not used for the name dialog.
		Dialogs.reset();
		Dialogs.answer("Sam");
		GraphPanelApplet.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f instanceof JFrame
					&& ((JFrame) f).getContentPane().getComponent(0) instanceof GraphPanelApplet)
			{
				GraphPanelApplet applet = (GraphPanelApplet) ((JFrame) f).getContentPane().getComponent(0);
				Component menuBar = applet.graphPanel.menuBar, control = applet.graphPanel.control;
				assertSame(applet, menuBar.getParent());
				assertSame(applet, control.getParent());
				// The panel's parent is the scroll pane's viewport, so the scroll pane is its
				// grandparent.
				assertTrue(applet.graphPanel.getParent().getParent() instanceof JScrollPane);
				assertTrue(Dialogs.seen.get(0).startsWith("Player name"));
				f.dispose();
				return;
			}
		// Reached only when no showing frame holds the applet, because the loop returns after the
		// first match.
		throw new AssertionError("no frame shows the applet");
	}
}
