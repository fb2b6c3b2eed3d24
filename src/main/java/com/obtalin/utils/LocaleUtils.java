package com.obtalin.utils;

public class LocaleUtils {

  private static final String LATIN = "abcčćdđefghijklmnoprsštuvzžABCČĆDĐEFGHIJKLMNOPRSŠTUVZŽ";
  private static final String CYRIL = "абцчћдђефгхијклмнопрсштувзжАБЦЧЋДЂЕФГХИЈКЛМНОПРСШТУВЗЖ";

  /**
   * Serbian Latin to Cyrillic: "lj", "nj" and "dž" become one letter each (Љ for "Lj" and "LJ"),
   * other letters map one to one, and anything else is kept. Null gives null.
   */
  public static String transliterateToCyril(String latin) {
   if (latin == null)
    return null;
   StringBuilder cyril = new StringBuilder();
   for (int i = 0; i < latin.length(); i++) {
    char c = latin.charAt(i);
    char next = i + 1 < latin.length() ? Character.toLowerCase(latin.charAt(i + 1)) : 0;
    String digraph = Character.toLowerCase(c) == 'd' && next == 'ž' ? "џЏ"
            : Character.toLowerCase(c) == 'l' && next == 'j' ? "љЉ"
            : Character.toLowerCase(c) == 'n' && next == 'j' ? "њЊ" : null;
    if (digraph != null) {
     cyril.append(Character.isUpperCase(c) ? digraph.charAt(1) : digraph.charAt(0));
     i++;
    } else {
     int index = LATIN.indexOf(c);
     cyril.append(index < 0 ? c : CYRIL.charAt(index));
    }
   }
   return cyril.toString();
  }
}
