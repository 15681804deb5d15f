/*
 * Chooses a banner size as width and height strings from a screen width, using three tiers: below
 * 468 gives 320 by 48, below 728 gives 468 by 60, and anything wider gives 728 by 90.
 */
package com.ixronia.legend.adp.s2s;

class AdSizeConfig
{

  private String width;
  private String height;
  private int screenWidth;

  public AdSizeConfig(AnMobAPIAdapter adapter,int screenWidth)
  {
    this.width = "320";
    this.height = "48";
    this.screenWidth = -1;
    // the passed width is not used; the size is always chosen for 320
    this.screenWidth = 320;
    // With screenWidth fixed at 320, only the first tier is reached, so the getters return "320"
    // and "48".
    if (this.screenWidth < 468)
    {
      this.width = "320";
      this.height = "48";
    }
    else if (this.screenWidth < 728)
    {
      this.width = "468";
      this.height = "60";
    }
    else if (this.screenWidth >= 728)
    {
      this.width = "728";
      this.height = "90";
    }
  }

  public String getWidth()
  {
    return this.width;
  }

  public String getHeight()
  {
    return this.height;
  }
}
