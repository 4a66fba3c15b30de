/*
 * Plain holder for an error string and its description, each with a getter and setter.
 */
package com.wellaza.android.model;

public class HttpError
{
  private String error;
  private String error_description;

  public String getError()
  {
    return this.error;
  }

  public String getError_description()
  {
    return this.error_description;
  }

  public void setError(String error)
  {
    this.error = error;
  }

  public void setError_description(String errorDescription)
  {
    this.error_description = errorDescription;
  }
}
