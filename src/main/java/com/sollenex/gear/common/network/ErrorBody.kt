/*
 * Gson model for a backend error body, mapping the error_code and error_description fields.
 */
package com.sollenex.gear.common.network

import com.google.gson.annotations.SerializedName

class ErrorBody {
  @SerializedName("error_code")
  var errorCode: String? = null
  @SerializedName("error_description")
  var errorDescription: String? = null
}
