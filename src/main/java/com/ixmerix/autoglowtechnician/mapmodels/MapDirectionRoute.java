/*
 * Serializable type with no fields or methods, so it carries no data.
 */
package com.ixmerix.autoglowtechnician.mapmodels;

import java.io.Serializable;

public class MapDirectionRoute implements Serializable {

}
