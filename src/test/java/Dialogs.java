import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Answers the program's modal dialogs from the test side. A daemon thread finds each showing
 * dialog, records its title and message, fills its text fields with the next queued answer and
 * presses OK; a file chooser takes the answer as its selected file. With no answer queued, a
 * dialog is pressed OK empty and a file chooser is cancelled; a file followed by "cancel"
 * is highlighted, then cancelled.
 */
class Dialogs
{
	static final Queue<String[]> answers = new ConcurrentLinkedQueue<String[]>();
	static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

	static
	{
		Thread t = new Thread(() -> {
			while (true)
			{
				try
				{
					Thread.sleep(20);
					EventQueue.invokeAndWait(Dialogs::answerShowing);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static void reset()
	{
		answers.clear();
		seen.clear();
	}

	static void answer(String... texts)
	{
		answers.add(texts);
	}

	/**
	 * A dialog is answered only when it showed at the previous look too: a dialog shown from the
	 * test thread and hidden before its modal wait begins would block that thread for good.
	 */
	private static Set<Window> showing = new HashSet<Window>();

	private static void answerShowing()
	{
		Set<Window> before = showing;
		showing = new HashSet<Window>();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && showing.add(w) && before.contains(w))
			{
				String[] texts = answers.poll();
				List<Component> all = new ArrayList<Component>();
				collect((Container) w, all);
				StringBuilder text = new StringBuilder(((JDialog) w).getTitle() + ": ");
				List<JTextField> fields = new ArrayList<JTextField>();
				AbstractButton ok = null;
				for (Component c : all)
				{
					if (c instanceof JFileChooser)
					{
						JFileChooser chooser = (JFileChooser) c;
						if (texts != null)
							chooser.setSelectedFile(new File(texts[0]));
						if (texts == null || texts.length > 1)
							chooser.cancelSelection();
						else
							chooser.approveSelection();
						seen.add(text.toString());
						return;
					}
					if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String)
						text.append(((JOptionPane) c).getMessage());
					if (c instanceof JTextArea)
						text.append(((JTextArea) c).getText());
					if (c instanceof JTextField)
						fields.add((JTextField) c);
					if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))
						ok = (AbstractButton) c;
				}
				for (int i = 0; texts != null && i < texts.length; i++)
					fields.get(i).setText(texts[i]);
				seen.add(text.toString());
				ok.doClick();
			}
	}

	private static void collect(Container c, List<Component> all)
	{
		for (Component child : c.getComponents())
		{
			all.add(child);
			if (child instanceof Container)
				collect((Container) child, all);
		}
	}
}
