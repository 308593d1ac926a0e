/*
 * Turns a table cell into a button labelled with a hit number; a click ends the edit and opens a
 * window with that hit's page. getTableCellEditorComponent stores the cell value in label, and the
 * click listener turns label into a zero-based index for GB.RecupWEBpage, then loads GB.pageWeb
 * read-only.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/*
 * Button of the Link column: shows the alignment page of the hit
 */
public class ButtonEditor extends DefaultCellEditor
{
    public static final long serialVersionUID = 1L;
    public SantaCruz GB = null;
    public JButton button = new JButton();
    public String label = "";

    public ButtonEditor(JCheckBox checkBox, SantaCruz GB2)
    {
        super(checkBox);
        GB = GB2;
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fireEditingStopped();
                // The label holds the one-based hit number shown in the cell, so "3" becomes index
                // 2; Integer.parseInt requires it to be an integer.
                AfficheHit(Integer.parseInt(label) - 1);
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        label = (value == null) ? "" : value.toString();
        button.setText(label);
        return button;
    }

    public Object getCellEditorValue()
    {
        return label;
    }

    public void AfficheHit(int hit)
    {
        GB.RecupWEBpage(hit);
        JEditorPane page = new JEditorPane();
        page.setEditable(false);
        // If loading fails, the stack trace is printed and the window still opens with an empty
        // pane.
        try {page.setPage(GB.pageWeb);} catch (IOException ex) {
            ex.printStackTrace();
        }
        // ajout dans la fenetre d'affichage
        JPanel PanelPage = new JPanel();
        PanelPage.setLayout(new BorderLayout());
        PanelPage.add(new JScrollPane(page), BorderLayout.CENTER);
        // Affichage
        JFrame HitWindow = new JFrame("Hit Alignment");
        HitWindow.setSize(800, 600);
        HitWindow.add(PanelPage);
        // Closing disposes only this window, while closing the main window exits the program.
        HitWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        HitWindow.setVisible(true);
    }
}
