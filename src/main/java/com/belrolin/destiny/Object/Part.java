/*
 * Holds one part as five strings: number, title, description, order and section id, all kept as
 * text rather than numbers. SyncMyNovel builds these from the part_id, part_title, part_desc,
 * part_order and part_sec_id JSON keys, so partNo carries the server's part_id. It then passes
 * lists of them to the database for insert or update.
 */
package com.belrolin.destiny.Object;

public class Part {
    String partNo;
    String partTitle;
    String partDesc;
    String partOrder;
    String partSecId;

    public Part(String partNo, String partTitle, String partDesc, String partOrder, String partSecId) {
        this.partNo = partNo;
        this.partTitle = partTitle;
        this.partDesc = partDesc;
        this.partOrder = partOrder;
        this.partSecId = partSecId;
    }

    public Part() {
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getPartTitle() {
        return partTitle;
    }

    public void setPartTitle(String partTitle) {
        this.partTitle = partTitle;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public void setPartDesc(String partDesc) {
        this.partDesc = partDesc;
    }

    public String getPartOrder() {
        return partOrder;
    }

    public void setPartOrder(String partOrder) {
        this.partOrder = partOrder;
    }

    public String getPartSecId() {
        return partSecId;
    }

    public void setPartSecId(String partSecId) {
        this.partSecId = partSecId;
    }
}
