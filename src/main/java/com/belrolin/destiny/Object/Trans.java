/*
 * Holds three ID strings for a section, a part and a page. SyncMyNovel reads one from the local
 * database and treats page and part values of "0" as having no stored markers yet; otherwise it
 * posts both back to the server. Unlike Page and Part, it has no no-argument constructor.
 */
package com.belrolin.destiny.Object;

public class Trans {
    String trans_section_id;
    String trans_part_id;
    String trans_page_id;

    public Trans(String trans_section_id, String trans_part_id, String trans_page_id) {
        this.trans_section_id = trans_section_id;
        this.trans_part_id = trans_part_id;
        this.trans_page_id = trans_page_id;
    }

    public String getTrans_section_id() {
        return trans_section_id;
    }

    public void setTrans_section_id(String trans_section_id) {
        this.trans_section_id = trans_section_id;
    }

    public String getTrans_part_id() {
        return trans_part_id;
    }

    public void setTrans_part_id(String trans_part_id) {
        this.trans_part_id = trans_part_id;
    }

    public String getTrans_page_id() {
        return trans_page_id;
    }

    public void setTrans_page_id(String trans_page_id) {
        this.trans_page_id = trans_page_id;
    }
}
