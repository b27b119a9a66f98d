/*
 * Checks that TableLayout sizes each column to its widest cell and each row to its tallest, adds
 * gaps between them, and fills cells row by row.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.Test;

public class TableLayoutTest {

    /**
     * Adds one bare component per size pair, in order, so array indices match the cell order the
     * layout uses.
     */
    private static Component[] fill(Container parent, int[][] sizes) {
        Component[] components = new Component[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            components[i] = new Component() { };
            components[i].setPreferredSize(new Dimension(sizes[i][0], sizes[i][1]));
            parent.add(components[i]);
        }
        return components;
    }

    @Test
    public void placesRowsAndColumnsWithGaps() {
        Container parent = new Container();
        parent.setLayout(new TableLayout(2, 2, 5, 3, false, ""));
        Component[] c = fill(parent, new int[][] {{10, 20}, {30, 10}, {20, 5}, {15, 25}});
        // Columns 20 and 30 wide, rows 20 and 25 tall, plus gaps 5 and 3: 55 by 48.
        assertEquals(new Dimension(55, 48), parent.getPreferredSize());
        // the table keeps its size, centred across the spare width
        parent.setSize(75, 60);
        parent.doLayout();
        // Spare width 75-55=20 halves to x=10, while the spare height leaves y at 0.
        assertEquals(new Rectangle(10, 0, 20, 20), c[0].getBounds());
        assertEquals(new Rectangle(35, 0, 30, 20), c[1].getBounds());
        assertEquals(new Rectangle(10, 23, 20, 25), c[2].getBounds());
        assertEquals(new Rectangle(35, 23, 30, 25), c[3].getBounds());
    }

    @Test
    public void stretchSpreadsTheSpareRoom() {
        Container parent = new Container();
        parent.setLayout(new TableLayout(1, 2, 4, 0, true, ""));
        Component[] c = fill(parent, new int[][] {{10, 10}, {20, 10}});
        parent.setSize(44, 16);
        parent.doLayout();
        // Preferred width 10+4+20=34 leaves 10 spare, split equally into widths 15 and 25, and
        // each cell takes the full height 16.
        assertEquals(new Rectangle(0, 0, 15, 16), c[0].getBounds());
        assertEquals(new Rectangle(19, 0, 25, 16), c[1].getBounds());
    }

    @Test
    public void rowsFollowFromTheColumnsWhenNotGiven() {
        Container parent = new Container();
        parent.setLayout(new TableLayout(0, 2, 2, 2, false, ""));
        fill(parent, new int[][] {{10, 10}, {10, 10}, {10, 10}});
        // Three cells in two columns need two rows, giving 10+2+10 in each direction.
        assertEquals(new Dimension(22, 22), parent.getPreferredSize());
        assertEquals(new Dimension(22, 22), parent.getMinimumSize());
    }
}
