/*
 * Carries one string ID, set at construction; FragmentCravings removes the stored craving whose
 * unique ID equals it.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.event;

public class DeleteCravingList {
    String uniID;

    public String getUniID() {
        return uniID;
    }

    public DeleteCravingList(String uniID) {
        this.uniID = uniID;
    }
}
