/*
 * Mutable record for one list entry, filled from a JSON object's fields.
 */
package com.torsatix.eruduyuru.eruduyuru;

public class Duyuru {
    public String baslik;
    public String tarih;
    public String guncelleme;
    public int ID;
}
