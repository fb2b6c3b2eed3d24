/*
 * Reformats a timestamp shaped like YYYY-MM-DDTHH:mm:ss into HH:mmh, DD.MM.YYYY. and returns an
 * empty string for null.
 */
package com.obtalin.utils;

public class TimeDateUtils {

  public static String format_datetime(String pre) {
   if (pre== null)
    return "";
   String[] pre_odv = pre.split("T");
   if (pre_odv== null)
    return "";
   String[] datum = pre_odv[0].split("-");
   String datum_str = datum[0]; //god
   datum_str = datum[1] + "." + datum_str; // mes
   datum_str = datum[2] +"." + datum_str+"."; // dan
   //datum[1] -mes, datum[2]-dan

   String[] vreme = pre_odv[1].split(":");
   String vreme_str = vreme[0]+":"+vreme[1]+"h"; //sat i minut

   return vreme_str+", "+ datum_str;
  }
 
}
