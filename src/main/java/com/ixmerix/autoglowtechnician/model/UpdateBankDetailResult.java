/*
 * Declares no fields, so Gson drops every key of the matching JSON object.
 */
package com.ixmerix.autoglowtechnician.model;

import java.io.Serializable;

public class UpdateBankDetailResult implements Serializable {

}
