/*
 * An unchanging value that carries one history row between the SQLite table and the screen.
 * TipBeanSqlUtil builds it from cursor columns in table order and reads its four text fields back
 * when inserting.
 */
package com.cyvidor.xycvoicecounter.Bean;

/**
 * One history row: id is the database row id (null until stored), tipID the app's own id, src the
 * expression, des its result and time when it was made.
 */
public class TipBean {
    /**
     * Boxed, so a row that is not yet stored can pass null. No getter exposes it and the insert
     * leaves it out, so the table assigns the id.
     */
    private Long id;
    private String tipID;
    private String src;
    private String des;
    private String time;

    public TipBean(Long id, String tipID, String src, String des, String time) {
        this.id = id;
        this.tipID = tipID;
        this.src = src;
        this.des = des;
        this.time = time;
    }

    public String getTipID() {
        return tipID;
    }

    public String getSrc() {
        return src;
    }

    public String getDes() {
        return des;
    }

    public String getTime() {
        return time;
    }
}
