/*
 * Holds an adn's price as either a single value or a list of candidate cpms, together with
 * currency, source and bidding details. getPrice returns the single price when it is above -1, and
 * otherwise the largest listed value. isValid accepts either a non-negative price or a non-empty
 * list. The single-price constructors also seed the list when the price is positive.
 */
package com.elravo.sdk.business.adn;

import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PriceInfo {

  public static final String CURRENCY_RMB = "RMB";
  /**
   * Alias of CURRENCY_RMB, holding the same string.
   */
  public static final String CURRENCY_CNY = CURRENCY_RMB;

  private int priority;

  private int rank;

  /**
   * -1 means no single price; the list constructor leaves it at -1 so getPrice falls back to
   * prices.
   */
  private double price = -1;
  private String currency;
  private String source;
  private String extra;
  private String displayPrice;

  private List<Double> prices;
  private boolean bidding;

  private int levelIndex = -1;
  private String requestId;
  private String bidId;

  private String winUrl;
  private String lossUrl;

  public PriceInfo(List<Double> cpmList) {
    this.prices = cpmList;
  }

  public void setBidding(boolean bidding) {
    this.bidding = bidding;
  }

  public void setLevelIndex(int levelIndex) {
    this.levelIndex = levelIndex;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setBidId(String bidId) {
    this.bidId = bidId;
  }

  public void setWinUrl(String winUrl) {
    this.winUrl = winUrl;
  }

  public void setLossUrl(String lossUrl) {
    this.lossUrl = lossUrl;
  }

  public PriceInfo(double price) {
    // Delegates with empty source and extra; the four-argument constructor already sets the price,
    // the currency and the one-element list.
    this(price, CURRENCY_CNY, "", "");
    this.price = price;
    this.currency = CURRENCY_CNY;

    if (price > 0) {
      prices = new ArrayList<>();
      prices.add(price);
    }
  }

  public PriceInfo(double price, String currency, String source, String extra) {
    this.price = price;
    this.currency = currency;
    this.source = source;
    this.extra = extra;

    // A price of 0 or below leaves prices null; for example PriceInfo(0) has price 0 and no list.
    if (price > 0) {
      prices = new ArrayList<>();
      prices.add(price);
    }
  }

  public double getPrice() {
    // Any price above -1 wins over the list, including 0. For example, the list constructor with
    // [1.5, 3.0] keeps price -1, so this returns 3.0, and a null or empty list returns -1.
    if (price > -1) {
      return price;
    }
    double maxPrice = -1;
    if (prices != null) {
      for (Double price : prices) {
        if (price > maxPrice) {
          maxPrice = price;
        }
      }
    }
    return maxPrice;
  }

  public boolean isValid() {
    // Valid when price is 0 or more or the list has an entry; for example, the list constructor
    // given an empty list is invalid.
    if (!(price >= 0) && (prices == null || prices.isEmpty())) {
      return false;
    }
    return true;
  }

  public String getSource() {
    return source;
  }

  public String getCurrency() {
    // A null or empty currency falls back to CURRENCY_CNY.
    if (StringUtil.isEmpty(currency)) {
      return CURRENCY_CNY;
    }
    return currency;
  }

  public String getDisplayPrice() {
    return displayPrice;
  }

  public List<Double> getPrices() {
    return prices;
  }

  public String getExtra() {
    return extra;
  }

  public int getLevelIndex() {
    return levelIndex;
  }

  public boolean isBidding() {
    return bidding;
  }

  /**
   * A new list affects getPrice only while price is -1 or lower.
   */
  public void setPrices(List<Double> prices) {
    this.prices = prices;
  }
}
