package com.bea.wls.ejbgen;

/**
 * Name and value conversions between the javadoc form of the tags ("ejbgen:env-entry",
 * "dispatch-policy", "Stateful") and their JSR-175 form ("EnvEntry", "dispatchPolicy",
 * STATEFUL).
 */
public class Utils15
{
   /** Remove every '-' from a name and upper case the character following it:
    * "dispatch-policy" gives "dispatchPolicy", or "DispatchPolicy" when firstUpper is true.
    */
   public static String convertCase(String name, boolean firstUpper)
   {
      return Utils.convertCaseNew(name, firstUpper, '-');
   }

   /** An enum constant as a tag value: "STATEFUL" gives "Stateful",
    * "TRANSACTION_SERIALIZABLE" gives "TransactionSerializable".
    */
   public static String underscoresToCapitalized(String name)
   {
      return Utils.convertCaseNew(name.toLowerCase(), true, '_');
   }

   /** The annotation member name as a descriptor element name:
    * "databaseType" gives "database-type".
    */
   public static String convertAttributeName(String name)
   {
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < name.length(); i++) {
         char c = name.charAt(i);
         if (i > 0 && Character.isUpperCase(c)) {
            result.append('-');
         }
         result.append(Character.toLowerCase(c));
      }
      return result.toString();
   }

   /** The name of the annotation that holds several occurrences of one: the plural of the last
    * part of the name, "weblogic.ejbgen.EnvEntry" gives "weblogic.ejbgen.EnvEntries" and
    * "Relation" gives "Relations".
    */
   public static String createContainerName(String name)
   {
      if (name.endsWith("y")) {
         return name.substring(0, name.length() - 1) + "ies";
      }
      return name + "s";
   }

   /** A boolean value in any case ("TRUE", "False") is given in lower case, as the descriptors
    * want it; any other value, and null, is returned unchanged.
    */
   public static String convertSpecialCase(String value)
   {
      if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
         return value.toLowerCase();
      }
      return value;
   }
}
