/*
 * Response carrying a user signature and an identifier, together with the name, icon URL and job
 * number of a doctor, all as plain strings.
 */
package com.talrenix.qianshanjy.rsp;

public class GetTimSigRsp extends Rsp {
       /**
        * userSig and identifier are returned unchanged by their getters; nothing here checks that
        * they are present, so either may be null.
        */
       public String userSig;

       public String identifier;

       public String doctorName;

       /**
        * doctorIconUrl is plain text; it is not fetched or validated in this class.
        */
       public String doctorIconUrl;

       public String doctorJobNumber;

       public String getDoctorIconUrl() {
              return doctorIconUrl;
       }

       public String getDoctorJobNumber() {
              return doctorJobNumber;
       }

       public String getDoctorName() {
              return doctorName;
       }

       public String getIdentifier() {
              return identifier;
       }

       public String getUserSig() {
              return userSig;
       }

       public void setDoctorIconUrl(String doctorIconUrl) {
              this.doctorIconUrl = doctorIconUrl;
       }

       public void setDoctorJobNumber(String doctorJobNumber) {
              this.doctorJobNumber = doctorJobNumber;
       }

       public void setDoctorName(String doctorName) {
              this.doctorName = doctorName;
       }

       public void setIdentifier(String identifier) {
              this.identifier = identifier;
       }

       public void setUserSig(String userSig) {
              this.userSig = userSig;
       }
}
