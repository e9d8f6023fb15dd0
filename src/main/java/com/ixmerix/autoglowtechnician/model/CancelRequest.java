/*
 * Serializable type with no fields, so Gson serialises it as an empty object.
 */
package com.ixmerix.autoglowtechnician.model;

import java.io.Serializable;

public class CancelRequest implements Serializable {

}
