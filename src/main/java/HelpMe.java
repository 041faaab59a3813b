/**
 * This class is a static class that only contains the help message as string.
 */

public class HelpMe
{

	/**
	 * Help text assembled from string literals joined with "\n"; lines are wrapped by hand at
	 * roughly fifty characters and nested items are indented two spaces per level, so any added
	 * line should follow the same manual wrapping and indentation. Blank lines come from "\n\n" at
	 * the end of a section. The field is private and static, so it is shared by every caller and
	 * is readable only through getMessage.
	 */
	private static String longMessage= "The game of angles\n\n"
			+ "  Robin Exemple \n"
			+ "  Alex Muster \n"
			+ "  Sam Beispiel\n\n"
			+ "Goal of the game:\n"
			+ "  Make the currently smallest angle as large as\n"
			+ "  possible.\n\n"
			+ "You win if:\n"
			+ "  All smallest angle have to become large as\n"
			+ "  possible\n\n"
			+ "Tools:\n"
			+ "  - You can mark points:\n"
			+ "     - Draw a rectangle around the points to marke\n"
			+ "     - Press shift to individually marke several\n"
			+ "       points\n"
			+ "  - You can select to display the angles\n"
			+ "  - You can select to display the points of\n"
			+ "    intersections\n"
			+ "  - You can rotate the graph:\n"
			+ "     - No points selected:  Graph rotates around\n"
			+ "       the origin (0,0)\n"
			+ "     - All points selected: Graph rotates around\n"
			+ "       the center of all points\n"
			+ "     - Subset of points Sslected: Graph rotates\n"
			+ "       around the center of the selected points\n"
			+ "  - You can freeze points:\n"
			+ "     - You can freeze all points\n"
			+ "     - You can freeze separately subsets of points\n"
			+ "  - You can select angle:\n"
			+ "     - Click on an angle and the points that belong\n"
			+ "       to the angle will be marked\n"
			+ "     - When angle is marked, you can stretch or\n"
			+ "       compress the edge with a right mouse click\n"
			+ "       to the endpoint of the edge\n\n"
			+ "Keyboard:\n"
			+ "  - Arrow keys:\n"
			+ "     - UP: graph moves down\n"
			+ "     - DOWN: graph moves upward\n"
			+ "     - RIGHT: graph moves to the left\n"
			+ "     - LEFT: graph moves to the right\n\n"
			+ "  - IMAGE UP: graph is enlarged\n"
			+ "  - IMAGE DOWN: graph is reduced\n";
	
	
	/**
	 * Returns the shared help string itself; no new text is built on each call. Because Java
	 * strings are immutable, callers cannot alter it.
	 */
	public static String getMessage()
	{
		return longMessage;
	}
}
