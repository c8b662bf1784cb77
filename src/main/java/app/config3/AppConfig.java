/*
 * Holds shared app constants: a server address, a default integer, and two enums that map payment
 * and appointment types to codes. PayType.fromCode turns an integer code back into a constant.
 */
package app.config3;

public class AppConfig {

  public static String serverAddress = "https://api.service.example";
  public static final Integer DEFAULT_VALUE = 1;

  public enum PayType {
    PAYLONG(4, 2131493663),
    PAYZHIFUBAO(2, 2131493669),
    PAYWEIXIN(1, 2131493668);
    public final int code;
    public final int label;
    PayType(int code, int iconResId){
      this.code = code;
      this.label = iconResId;
    }

    public static PayType fromCode(int code){
      switch(code){
        case 1:
          return PAYWEIXIN;
        case 2:
          return PAYZHIFUBAO;
        case 4:
          return PAYLONG;
      }
      // Any code other than 1, 2 or 4 also yields PAYWEIXIN, so an unknown code cannot be told
      // apart from 1.
      return PAYWEIXIN;
    }
  }

  public enum AppointType {
    APPOINTTEL("0"),
    APPOINTVIDEO("1");
    public final String code;
    AppointType(String code){
      this.code = code;
    }
  }

}
