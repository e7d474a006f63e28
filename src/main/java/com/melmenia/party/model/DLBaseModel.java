/*
 * Empty serializable class with only a fixed serialVersionUID.
 */
package com.melmenia.party.model;

import java.io.Serializable;

public class DLBaseModel implements Serializable {
    private static final long serialVersionUID = 957048037452657682L;

}
