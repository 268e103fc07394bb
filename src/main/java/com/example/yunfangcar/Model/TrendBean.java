/*
 * Holds one point of a price trend: a date, two float prices, and three int tags that flag which
 * price lines are drawn. It is Serializable, so points can pass through Java serialization, and
 * each accessor simply stores or returns its field.
 */
package com.example.yunfangcar.Model;

import java.io.Serializable;
import java.util.Date;

public class TrendBean implements Serializable
{
	/**
	 * The fixed version id keeps serialized instances readable after compatible edits to the
	 * class. Changing it makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 347252501412708609L;
	/**
	 * getDate returns this same Date object rather than a copy, so changing it from outside
	 * changes the bean.
	 */
	private Date date;
	    private float huimaichePrice;//懂车价
        private float marketPrice;//推荐价
	    /**
	     * Unlike the two tags below, this one has no explicit initializer, but as an int it also
	     * starts at 0.
	     */
	    private int manufacturerPriceDrawTag;
	    private int huimaichePriceDrawTag=0;//是否画懂车价
	    private int marketPriceDrawTag=0;//是否画推荐价
	    public Date getDate()
	    {
	        return date;
	    }
	    public float getHuimaichePrice()
	    {
	        return huimaichePrice;
	    }
	    public int getHuimaichePriceDrawTag()
	    {
	        return huimaichePriceDrawTag;
	    }
	    public int getManufacturerPriceDrawTag()
	    {
	        return manufacturerPriceDrawTag;
	    }
	    public float getMarketPrice()
	    {
	        return marketPrice;
	    }
	    public int getMarketPriceDrawTag()
	    {
	        return marketPriceDrawTag;
	    }
	    public void setDate(Date date)
	    {
	        this.date = date;
	    }
	    public void setHuimaichePrice(float huimaichePrice)
	    {
	        this.huimaichePrice = huimaichePrice;
	    }
	    public void setHuimaichePriceDrawTag(int huimaichePriceDrawTag)
	    {
	        this.huimaichePriceDrawTag = huimaichePriceDrawTag;
	    }
	    public void setManufacturerPriceDrawTag(int manufacturerPriceDrawTag)
	    {
	        this.manufacturerPriceDrawTag = manufacturerPriceDrawTag;
	    }
	    public void setMarketPrice(float marketPrice)
	    {
	        this.marketPrice = marketPrice;
	    }
	    public void setMarketPriceDrawTag(int marketPriceDrawTag)
	    {
	        this.marketPriceDrawTag = marketPriceDrawTag;
	    }  
	    
}
