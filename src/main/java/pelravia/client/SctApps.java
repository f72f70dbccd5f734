/*
 * Adds the content tracker admin frame as one more entry in the application table inherited from
 * Applications.
 */
package pelravia.client;

import intradoc.apps.shared.Applications;

public class SctApps extends Applications
{
   public SctApps ()
   {
   	  // The new table is one row longer and reuses the existing row arrays. Its last row names
   	  // SctAdminFrame, its class and the apSctTitleDECC title key, and the whole table then
   	  // replaces APP_INFO.
   	  String[][] AppInfo = new String[APP_INFO.length + 1][APP_INFO[0].length];
      for (int i = 0; i < APP_INFO.length; i++)
      {
		  AppInfo[i] = APP_INFO[i];
      }
      
	  AppInfo[APP_INFO.length] = new String[] 
      {
         "SctAdminFrame",
         "pelravia.client.SctAdminFrame",
         "apSctTitleDECC",
         "",
         "",
         "0"
       };

      APP_INFO = AppInfo;
   }
   
   public static Object idcVersionInfo( Object obj )
   {
      return "releaseInfo=dev,releaseRevision=$Rev: 79461 $";
   }
} ///// End of SctApps
