/*
 * Holds one page of text as strings: its id, number, text and the id of the part it belongs to,
 * plus an optional part name. SyncMyNovel fills these from server JSON and hands lists of them to
 * the database. The four-argument constructor leaves part_name null, so it is set separately
 * through its setter.
 */
package com.belrolin.destiny.Object;

public class Page {
    String page_id;
    String page_num;
    String page_txt;
    String page_part_id;
    String part_name;

    public Page(String page_id, String page_num, String page_txt, String page_part_id) {
        this.page_id = page_id;
        this.page_num = page_num;
        this.page_txt = page_txt;
        this.page_part_id = page_part_id;
    }

    public Page() {

    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getPage_txt() {
        return page_txt;
    }

    public void setPage_txt(String page_txt) {
        this.page_txt = page_txt;
    }

    public String getPage_part_id() {
        return page_part_id;
    }

    public void setPage_part_id(String page_part_id) {
        this.page_part_id = page_part_id;
    }
}
