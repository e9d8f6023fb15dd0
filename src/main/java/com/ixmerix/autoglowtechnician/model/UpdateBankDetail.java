package com.ixmerix.autoglowtechnician.model;

import java.io.Serializable;

/**
 * Has no fields, so Gson writes it as an empty JSON object.
 */
public class UpdateBankDetail implements Serializable {

}
