package com.wellaza.android.model;

/**
 * An error code and its description. Both stay null until set.
 */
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

  public void setError(String paramString)
  {
    this.error = paramString;
  }

  public void setError_description(String paramString)
  {
    this.error_description = paramString;
  }
}
