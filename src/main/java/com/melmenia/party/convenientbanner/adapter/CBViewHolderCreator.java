/*
 * Factory contract whose createHolder returns a Holder each time it is called.
 */
package com.melmenia.party.convenientbanner.adapter;

public interface CBViewHolderCreator<Holder> {

    public Holder createHolder();

}
