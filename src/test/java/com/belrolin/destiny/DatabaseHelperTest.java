/*
 * Checks Controller.db against an empty and then a filled database. Before any insert, getSection
 * gives null and getMaxSection gives "0". Stored sections come back with the second inserted in
 * second place, and the largest id, "5", is the max. getNextPart walks part order and gives null
 * after the last part.
 */
package com.belrolin.destiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrolin.destiny.Object.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Builds a Section with only id and name set, which is all the section queries here need.
     */
    private static Section section(String id, String name) {
        Section section = new Section();
        section.setId(id);
        section.setName(name);
        return section;
    }

    @Test
    public void sectionCallsWorkOnStoredSections() {
        assertNull(Controller.db.getSection());
        assertEquals("0", Controller.db.getMaxSection());

        ArrayList<Section> sections = new ArrayList<>();
        sections.add(section("1", "first"));
        sections.add(section("5", "second"));
        Controller.db.insertSection(sections);

        ArrayList<Section> stored = Controller.db.getSection();
        assertEquals(2, stored.size());
        assertEquals("5", stored.get(1).getId());
        assertEquals("second", stored.get(1).getName());
        assertEquals("5", Controller.db.getMaxSection());
    }

    @Test
    public void nextPartFollowsPartOrder() {
        Screens.storeNovel(3);
        assertEquals("2", Controller.db.getNextPart("1").getPartNo());
        assertNull(Controller.db.getNextPart("3"));
    }
}
