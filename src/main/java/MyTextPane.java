import javax.swing.JTextPane;

/**
 * Text pane that does not wrap lines to the viewport width.
 */
class MyTextPane extends JTextPane
{
	public static final long serialVersionUID = 12L;

	public MyTextPane()
	{
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
    {
        return false;
    }
}
