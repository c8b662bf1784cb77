/*
 * Checks by reflection that the annotated instance fields of an object are non-null, walking
 * nested objects and, for @CheckItems fields, list elements. checkObject starts checkFields with
 * the object's own class as the filter class c. Every recursive call passes that same c on, so
 * annotations on a nested class must be empty or name that root class. getCheckMode turns each
 * field's annotations into mode 0, 1 or 2, and isSimpleType decides whether a value is a leaf or
 * is recursed into. The first null found ends the walk and is returned as a path message such as
 * "Order->address @CheckField check finished [address = null]"; a null result means every check
 * passed.
 */
package app.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import app.util.Logger;

/*
 * 通过注解，检测对象中标注了@CheckField注解的字段的值是否为空
 *
 * CheckField可以直接标注在需要校验的字段上面。
 * CheckItems可以直接标注在集合字段上面，会继续检测集合中的各项。
 */
public final class FieldChecker {

    // 只针对字段有效
    @Target(ElementType.FIELD)
    // 运行时注解，可以通过反射获取注解信息
    @Retention(RetentionPolicy.RUNTIME)
    public @interface CheckField {
        /*
         * 对应类型，数组，可以标注多个类型；
         * 为空时表示适用于所有类型。
         */
        public Class<?>[] value() default {};
    }


    // 只针对字段有效
    @Target(ElementType.FIELD)
    // 运行时注解，可以通过反射获取注解信息
    @Retention(RetentionPolicy.RUNTIME)
    public @interface CheckItems {
        /*
         * 对应类型，数组，可以标注多个类型；
         * 为空时表示适用于所有类型。
         */
        public Class<?>[] value() default {};
    }


    /**
     * 检测异常
     */
    public static final class CheckException extends Exception {

        /**
         * Carries the path prefix of the object being checked, with the reflective failure as its
         * cause.
         */
        public CheckException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * 检测对象
     */
    public final static String checkObject(Object obj) throws CheckException {
        // obj must be non-null: obj.getClass() runs outside the try in checkFields, so a null
        // throws NullPointerException rather than CheckException.
        return checkFields(obj, obj.getClass(), obj.getClass().getSimpleName());
    }


    /**
     * 检测域
     */
    public static final String checkFields(Object obj, Class<?> c, String info) throws CheckException {
        try {
            // Fields come from obj's runtime class through getDeclaredFields, so inherited fields
            // are not examined; c is used only to filter annotations.
            Field[] fields = obj.getClass().getDeclaredFields();
            int mode = 0;
            Object fieldObject = null;
            String annotationStr = CheckField.class.getSimpleName();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // Static fields belong to the class, not to obj, so they are never checked.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                // Mode 0 skips the field, 1 checks the field itself, and 2 also walks the items of
                // a List value.
                mode = getCheckMode(field, c);
                // 未标注注解，不必检测
                if (0 == mode) {
                    continue;
                }

                // 如果是CheckItem模式
                if (2 == mode) {
                    annotationStr = CheckItems.class.getSimpleName();
                }

                // setAccessible lets private fields be read; any failure here or in get is wrapped
                // by the catch at the end.
                field.setAccessible(true);
                // 当前对象的域
                fieldObject = field.get(obj);
                // Any annotated field fails on null in either mode; the message is logged and
                // returned at once, so later fields are not checked.
                if (null == fieldObject) {
                    Logger.error(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + " = null]");
                    return info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + " = null]";
                }
                // 当前对象域是List类型
                if (fieldObject instanceof List<?>) {
                    // 如果是checkItems模式才会去检测list items
                    if (2 == mode) {
                        @SuppressWarnings("rawtypes")
                        List list = (List) fieldObject;
                        if (list.size() > 0) {
                            log(info + "->" + field.getName() + " @" + annotationStr + ": " + field.getName() + ".size() = " + list.size() + ", " + field.getName() + "'s items will to check");
                            // The first element's class decides for the whole list whether
                            // elements are recursed into or only null-checked, so it is
                            // null-checked before getClass is called on it.
                            if (null == list.get(0)) {
                                Logger.error(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[0] = null]");
                                return info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[0] = null]";
                            }

                            // 非简单类型
                            if (!isSimpleType(list.get(0).getClass())) {
                                log(info + "->" + field.getName() + "  @" + annotationStr + ": " + field.getName() + "'s items-fields will to check");
                                for (int j = 0; j < list.size(); j++) {
                                    if (null == list.get(j)) {
                                        Logger.error(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[" + j + "] = null]");
                                        return info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[" + j + "] = null]";
                                    }
                                    // Each element is checked with the same filter class c and a
                                    // path such as "Order->items[0]"; the first non-null result is
                                    // returned unchanged.
                                    String result = checkFields(list.get(j), c, info + "->" + field.getName() + "[" + j + "]");
                                    if (null != result) {
                                        return result;
                                    }
                                }
                            } else // 简单类型
                            {
                                // Leaf elements are only null-checked; for example, [1, null]
                                // fails at index 1 with "... [items[1] = null]".
                                for (int j = 0; j < list.size(); j++) {
                                    if (null == list.get(j)) {
                                        Logger.error(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[" + j + "] = null]");
                                        return info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[" + j + "] = null]";
                                    }
                                    log(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "[" + j + "] = " + list.get(j) + "]");
                                }
                            }
                        } else {
                            // An empty list passes without any item checks.
                            log(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + ".size() = 0, items needn't not check]");
                        }
                    }
                    // 仅提及对某个Field添加注解，没有向下传递
                    else{
                        log(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "'s items needn't to check]");
                        continue;
                    }

                } else {
                    // 非简单类型
                    if (!isSimpleType(field.getType())) {
                        log(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + "'s fields will to check]");
                        // The nested object's path extends the prefix, e.g. "Order->address", and
                        // its first failure is passed straight up.
                        String result = checkFields(fieldObject, c, info + "->" + field.getName());
                        if (null != result) {
                            return result;
                        }
                    } else // 简单类型
                    {
                        log(info + "->" + field.getName() + " @" + annotationStr + " check finished [" + field.getName() + " = " + fieldObject + "]");
                    }
                }
            }

        } catch (Exception ex) {
            // Reflection errors become CheckException; a CheckException from a nested checkFields
            // call is also caught here and wrapped again, so the cause chain follows the path
            // inward.
            throw new CheckException(info + " check anomaly.", ex);
        }
        // Reaching the end means no annotated field failed.
        return null;
    }


    /**
     * 得到检测模式
     * 0当前对象不检测，1当前对象检测，2当前对象内的子项检测
     */
    public static final int getCheckMode(Field field, Class<?> c) {
        // 标注了CheckField
        CheckField checkField = field.getAnnotation(CheckField.class);
        // CheckField takes priority: if it is present but c is not listed, the result is 0 even
        // when CheckItems is also present, because the else branch is never reached.
        if (null != checkField) {
            Class<?>[] clsArr = checkField.value();
            // An empty value() applies the check under any filter class.
            if (0 == clsArr.length) {
                return 1;
            }

            // 数组的判断，到目前为止，类型判断顺序可供随意排放
            for (int i = 0; i < clsArr.length; i++) {
                // Matches exact class identity, so a subclass of a listed class does not match.
                if (clsArr[i] == c) {
                    return 1;
                }
            }
        } else {
            // 提及过CheckItems
            CheckItems checkItems = field.getAnnotation(CheckItems.class);

            if (null != checkItems) {
                Class<?>[] clsArr = checkItems.value();

                if (0 == clsArr.length) {
                    // An empty CheckItems value() means item checking under any filter class.
                    return 2;
                }

                // 数组的判断，到目前为止，类型判断顺序可供随意排放
                for (int i = 0; i < clsArr.length; i++) {
                    if (clsArr[i] == c) {
                        return 2;
                    }
                }
            }
        }
        // Reached when there is no annotation or when c is not among the listed classes.
        return 0;
    }


    /**
     * 是否是简单类型（基本类型、包装类型或String）
     */
    public static boolean isSimpleType(Class<?> cls) {
        // Only String, the eight primitives and their wrappers count as leaves; anything else,
        // such as an enum or BigDecimal, is treated as an object whose fields may be checked.
        return cls == String.class || cls == Integer.class || cls == Long.class || cls == Float.class || cls == Double.class || cls == Boolean.class || cls == Byte.class || cls == Character.class || cls == Short.class || cls == int.class || cls == long.class || cls == float.class || cls == double.class || cls == boolean.class || cls == byte.class || cls == char.class || cls == short.class;
    }


    /**
     * Has an empty body, so progress messages are dropped and only the null-failure lines reach
     * Logger.error.
     */
    public static final void log(String str) {
    }

}
