/*
 * An empty class with no fields or methods; instances carry only their type.
 */
package com.dravofen.quitsmoking.stopsmoking.smokingtracker.event;

public class ShareSameAs {
}
