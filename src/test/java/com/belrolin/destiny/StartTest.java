/*
 * Checks what a plain start of ActivityHome leaves behind. qassam.ttf is saved as the font
 * preference and loaded as Controller.myTypeface. The database's transaction row has "0" for both
 * page and part ids. The toolbar shows the novel name in that typeface, with the eye and font
 * buttons visible, in a right-to-left layout.
 */
package com.belrolin.destiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.belrolin.destiny.Activity.ActivityHome;
import com.belrolin.destiny.Object.Trans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startOpensPrefsDatabaseFontAndToolbar() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        assertEquals("qassam.ttf", Controller.pref.getString(Controller.FONT_APP, null));
        assertNotNull(Controller.myTypeface);
        // These transaction ids start at "0" and take the server's values after a download, as
        // SyncTest checks.
        Trans trans = Controller.db.getMax();
        assertEquals("0", trans.getTrans_page_id());
        assertEquals("0", trans.getTrans_part_id());

        TextView title = home.findViewById(R.id.toolbar_title);
        assertEquals(home.getString(R.string.novel_name), title.getText().toString());
        assertEquals(Controller.myTypeface, title.getTypeface());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llContainerEye).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llContainerFont).getVisibility());
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getResources().getConfiguration().getLayoutDirection());
    }
}
