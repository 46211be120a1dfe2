package com.cyrevel.wisdom.structure.user.fragment;

/**
 * A works page that accepts its data from the hosting screen. Each page casts object to the bean
 * it shows; type names the kind of work.
 */
public interface IDataSet {
    void setData2(Object object, String type);
}
