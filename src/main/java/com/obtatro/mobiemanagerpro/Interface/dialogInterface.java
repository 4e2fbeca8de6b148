/*
 * Single callback through which a dialog asks for server settings.
 */
package com.obtatro.mobiemanagerpro.Interface;

public interface dialogInterface {
    void gotoServerSetting();
}
