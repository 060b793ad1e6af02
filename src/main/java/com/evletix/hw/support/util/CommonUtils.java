/*
 * Static helpers that prepare query conditions and validate identity numbers.
 * transitionSearch(Object) uses reflection to walk a condition object's declared fields, one class
 * level at a time, stopping before Object, and rewrites annotated values in place. A String field
 * marked FuzzyQueryField is trimmed and has its * characters turned into %. A Date field marked
 * DateTransQueryField is truncated, or moved to the end of its day, through DateUtils.
 * checkIdentifyNo chooses a validator from the party type and identity type, and the HK identity
 * check recomputes the check character through getLastCharacter and trans2Number.
 */
package com.evletix.hw.support.util;

import com.evletix.hw.support.constant.IdentifyTypeConstant;
import com.evletix.hw.support.constant.SanctionConstant;
import com.evletix.sg.tpsgi.annotation.DateTransQueryField;
import com.evletix.sg.tpsgi.annotation.FuzzyQueryField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共工具类
 */
public class CommonUtils {

    /**
     * Receives any reflection or cast failure from transitionSearch, which is logged here and not
     * rethrown.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CommonUtils.class);

    /**
     * 根据 FuzzyQueryField / DateTransQueryField 注解 转换条件, 此操作将导致改变原始值
     *
     * @param obj        原始查询条件
     * @param cls       目标 DTO类
     * @param dealFields 已处理过的字段
     */
    public static <T> void transitionSearch(Object obj, Class<T> cls, Set<String> dealFields) {
        // A null object returns before anything is added to dealFields.
        if (null == obj) {
            return;
        }
        try {
            // getDeclaredFields returns only the fields declared by cls itself, so inherited
            // fields are reached through the recursive call on the superclass at the end.
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                Annotation[] annotations = field.getAnnotations();
                // Fields with no annotation are skipped before setAccessible, so only annotated
                // fields are ever read or written.
                if (annotations == null || annotations.length == 0) {
                    continue;
                }
                // Lets private fields be read and written. Without it, field.get throws and the
                // catch block ends processing for this class and its superclasses.
                field.setAccessible(true);
                Object value = field.get(obj);
                // A null value is skipped without recording the name in dealFields, so a
                // same-named superclass field can still be rewritten.
                if (value == null) {
                    continue;
                }
                String fieldName = field.getName();
                // dealFields carries names already handled at a subclass level. A same-named field
                // lower in the hierarchy is skipped, so no name is transformed twice.
                if (dealFields.contains(fieldName)) {
                    continue;
                }
                dealFields.add(fieldName);
                // The type test compares simple names only, so a fuzzy field is rewritten only
                // when its declared type is String, and a date field only when its type is named
                // Date.
                String filedTypeName = field.getType().getSimpleName();
                for (Annotation annotation : annotations) {
                    if(FuzzyQueryField.class.equals(annotation.annotationType())){
                        FuzzyQueryField fuzzyQueryField = field.getAnnotation(FuzzyQueryField.class);
                        // 模糊查询
                        if (fuzzyQueryField != null && "String".equals(filedTypeName)) {
                            // For example, " *ab*c " with preFuzzy true becomes "%ab%c", and with
                            // preFuzzy false it becomes "*ab%c".
                            boolean preFuzzy = fuzzyQueryField.preFuzzy();
                            String transValue = transitionSearch((String) value, preFuzzy);
                            // 修改原始信息
                            field.set(obj, transValue);
                        }
                    } else if(DateTransQueryField.class.equals(annotation.annotationType())){
                        DateTransQueryField dateTransQueryField = field.getAnnotation(DateTransQueryField.class);
                        if (dateTransQueryField != null && "Date".equals(filedTypeName)) {
                            Date date = (Date) value;
                            // When toDateEnd is set, the truncated value is discarded, and the end
                            // of the day is computed from the original date instead.
                            Date newDate = DateUtils.trunc(date);
                            boolean lastSecond = dateTransQueryField.toDateEnd();
                            if (lastSecond) {
                                newDate = DateUtils.toDateEnd(date);
                            }
                            field.set(obj, newDate);
                        }
                    }
                }

            }
            // 递归父类字段
            Class<?> supperClass = cls.getSuperclass();
            // The recursion reuses the same dealFields set, so names handled in a subclass stay
            // excluded in every superclass.
            if (supperClass != null && !"Object".equals(supperClass.getSimpleName())) {
                transitionSearch(obj, supperClass, dealFields);
            }
        } catch (Exception e) {
            // Fields rewritten before the failure keep their new values, and superclass levels are
            // not visited.
            LOG.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 根据 FuzzyQueryField / DateTransQueryField 注解 转换条件, 此操作将导致改变原始值
     *
     * @param obj 原始查询条件
     */
    public static void transitionSearch(Object obj) {
        if (null != obj) {
            // A fresh set is used on each call, so names handled by an earlier call do not block
            // this one.
            transitionSearch(obj, obj.getClass(), new HashSet<>());
        }
    }

    /**
     * 转换查询量 去掉两头空格 * -> %
     *
     * @param conditions 查询条件
     * @param fuzzyQuery 是否模糊查询
     * @return
     */
    public static String transitionSearch(String conditions, boolean fuzzyQuery) {
        // Null and "" are returned unchanged.
        if (StringUtils.isNotEmpty(conditions)) {
            conditions = conditions.trim();
            // Input made only of whitespace trims to "" and returns here, before substring(0, 1)
            // would fail on an empty string.
            if (conditions.isEmpty()) {
                return conditions;
            }
            // A star in the first character becomes % only when fuzzyQuery is true, while every
            // star after the first character always becomes %.
            String conditionsHead = conditions.substring(0, 1);
            if (fuzzyQuery && "*".equals(conditionsHead)) {
                conditionsHead = "%";
            }
            String conditionsTail = conditions.substring(1, conditions.length());
            if (conditionsTail.contains("*")) {
                conditionsTail = conditionsTail.replace("*", "%");
            }
            return conditionsHead + conditionsTail;
        }
        return conditions;
    }

    /**
     * 转换查询量 不进行trim操作
     *
     * @param conditions
     * @param fuzzyQuery
     * @return
     */
    public static String transitionSearchNoTrim(String conditions, boolean fuzzyQuery) {
        if (StringUtils.isNotEmpty(conditions)) {
            // Literal % signs are escaped to \% before stars are converted, so only stars act as
            // wildcards. For example, "*50%*" with fuzzyQuery true gives "%50\%%". There is no
            // trim, so a leading space stays as the head character.
            conditions = conditions.replace("%", "\\%");
            String conditionsHead = conditions.substring(0, 1);
            if (fuzzyQuery && "*".equals(conditionsHead)) {
                conditionsHead = "%";
            }
            String conditionsTail = conditions.substring(1, conditions.length());
            if (conditionsTail.contains("*")) {
                conditionsTail = conditionsTail.replace("*", "%");
            }
            return conditionsHead + conditionsTail;
        }
        return conditions;
    }

    /**
     * 转换查询量 去掉两头空格 * -> %
     *
     * @param conditions 查询条件
     * @return
     */
    public static String transitionSearch(String conditions) {
        // Passes false, so a leading star is kept and only later stars become %.
        return transitionSearch(conditions, false);
    }

    /**
     * 判断输入的香港身份证是否合法
     *
     * @param inHKID
     * @return 合法返回true，非法返回false
     */
    public static boolean checkIdNo(String inHKID) {
        if (StringUtils.isEmpty(inHKID)) {
            return false;
        }
        // Requires exactly one uppercase letter, six digits, and a final A or digit, so prefixes
        // with two letters are rejected.
        String regex = "^[A-Z]{1}[0-9]{6}[A0-9]{1}$";
        if (!(inHKID.matches(regex))) {
            return false;
        }

        // The check character is recomputed from the first seven characters and compared with the
        // eighth.
        String lastCheckCharacter = getLastCharacter(inHKID.substring(0, 7));
        String hkid_x8 = inHKID.substring(7, 8);
        return Objects.equals(lastCheckCharacter, hkid_x8);
    }

    /**
     * 根据输入的香港身份证前七位，获取最后一位校验码
     *
     * @param inHKIDPrefix
     * @return 校验码，格式不符返回null
     */
    private static String getLastCharacter(String inHKIDPrefix) {
        if (StringUtils.isEmpty(inHKIDPrefix)) {
            return null;
        }
        String regex = "^[A-Z]{1}[0-9]{6}$";
        if (!(inHKIDPrefix.matches(regex))) {
            return null;
        }

        // The one-letter prefix is padded with a leading space so that the weights 9 down to 2
        // cover eight positions. trans2Number maps the space to 36.
        String hkid_x1 = " ";
        String hkid_x2 = inHKIDPrefix.substring(0, 1);
        int hkid_digit1 = Integer.parseInt(inHKIDPrefix.substring(1, 2));
        int hkid_digit2 = Integer.parseInt(inHKIDPrefix.substring(2, 3));
        int hkid_digit3 = Integer.parseInt(inHKIDPrefix.substring(3, 4));
        int hkid_digit4 = Integer.parseInt(inHKIDPrefix.substring(4, 5));
        int hkid_digit5 = Integer.parseInt(inHKIDPrefix.substring(5, 6));
        int hkid_digit6 = Integer.parseInt(inHKIDPrefix.substring(6, 7));

        int hkid_x1_num = trans2Number(hkid_x1);
        int hkid_x2_num = trans2Number(hkid_x2);

        // 校验规则： 首位补空格后共八位，依次以9到2作为权数相乘， 然后计算出权数总和
        int hkid_sum = hkid_x1_num * 9 + hkid_x2_num * 8 + hkid_digit1 * 7 + hkid_digit2 * 6 + hkid_digit3 * 5 + hkid_digit4 * 4 + hkid_digit5 * 3 + hkid_digit6 * 2;
        // 对总和取模，
        int hkid_mod = hkid_sum % 11;
        // 11 - 模的值作为校验码
        int hkid_checked_digit = 11 - hkid_mod;
        // 如果校验码等于11， 用0替换11
        if (hkid_checked_digit == 11) {
            // A remainder of 0 gives 11, mapped to 0, and a remainder of 1 gives 10, returned as
            // "A", so the result is always a single digit or A.
            hkid_checked_digit = 0;
        }
        // 如果 校验码等于10， 用A 替换10
        if (hkid_checked_digit == 10) {
            return "A";
        }

        return hkid_checked_digit + "";
    }

    /**
     * 根据字母码表，将其转换为数字码表（仅用于计算）
     *
     * @param hkid_x1
     * @return
     */
    private static int trans2Number(String hkid_x1) {
        // Maps A through Z to 10 through 35 and a space to 36. Any other string gives 0, though
        // getLastCharacter only passes an uppercase letter or a space.
        int i;
        switch (hkid_x1) {
            case "A":
                i = 10;
                break;
            case "B":
                i = 11;
                break;
            case "C":
                i = 12;
                break;
            case "D":
                i = 13;
                break;
            case "E":
                i = 14;
                break;
            case "F":
                i = 15;
                break;
            case "G":
                i = 16;
                break;
            case "H":
                i = 17;
                break;
            case "I":
                i = 18;
                break;
            case "J":
                i = 19;
                break;
            case "K":
                i = 20;
                break;
            case "L":
                i = 21;
                break;
            case "M":
                i = 22;
                break;
            case "N":
                i = 23;
                break;
            case "O":
                i = 24;
                break;
            case "P":
                i = 25;
                break;
            case "Q":
                i = 26;
                break;
            case "R":
                i = 27;
                break;
            case "S":
                i = 28;
                break;
            case "T":
                i = 29;
                break;
            case "U":
                i = 30;
                break;
            case "V":
                i = 31;
                break;
            case "W":
                i = 32;
                break;
            case "X":
                i = 33;
                break;
            case "Y":
                i = 34;
                break;
            case "Z":
                i = 35;
                break;
            case " ":
                i = 36;
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    /**
     * 检查回乡卡号
     *
     * @param identifyNumber
     * @return
     */
    private static boolean checkReturnCertificate(String identifyNumber) {
        if (StringUtils.isEmpty(identifyNumber)) {
            return false;
        }
        // matches() tests the whole string, so this accepts H or M followed by either eight or ten
        // digits.
        String regex = "^[HM]{1}[0-9]{8}|[HM]{1}[0-9]{10}$";
        return identifyNumber.matches(regex);
    }

    /**
     * 检查商业登记号
     *
     * @param identifyNumber
     * @return
     */
    private static boolean checkBusinessReg(String identifyNumber) {
        if (StringUtils.isEmpty(identifyNumber)) {
            return false;
        }
        // Accepts eight digits, optionally followed by a hyphen and three digits, such as
        // "12345678-001".
        String regex = "^([0-9]{8}){1}(-[0-9]{3})?";
        return identifyNumber.matches(regex);
    }

    /**
     * 根据证件类型和证件号码， 来校验
     *
     * @param partyType      主体类型
     * @param identifyType   证件类型
     * @param identifyNumber 证件号码
     * @return 判断证件号是否正确
     */
    public static boolean checkIdentifyNo(String partyType, String identifyType, String identifyNumber) {
        // 主体类型为 I
        if (SanctionConstant.PARTY_INDIVIDUAL.equals(partyType)) {
            // For individuals, only HK_ID and CERTIFICATE are checked.
            if (IdentifyTypeConstant.HK_ID.equals(identifyType)) {
                return checkIdNo(identifyNumber);
            } else if (IdentifyTypeConstant.CERTIFICATE.equals(identifyType)) {
                return checkReturnCertificate(identifyNumber);
            }
        } else {
            // 其他主体类型只判断商业登记号
            if (IdentifyTypeConstant.BUZ_REG_NO.equals(identifyType)) {
                return checkBusinessReg(identifyNumber);
            }
        }
        // Any combination not listed returns true, including other identity types and
        // non-individual parties whose type is not BUZ_REG_NO.
        return true;
    }

    /**
     * Builds count numbers, each made of a random letter, six random digits and the character from
     * getLastCharacter, so each one satisfies checkIdNo.
     */
    private static List<String> generateIDNo(int count) {
        char s = 'A';
        char e = 'Z';

        List<Character> list = new ArrayList<Character>();
        for (int i = s; i <= e; i++) {
            list.add((char) i);
        }
        List<String> idNos = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            int random = new Random().nextInt(list.size());
            char first = list.get(random);
            String s1 = getRandomNum(6);
            String prefix = first + s1;
            idNos.add(prefix + getLastCharacter(prefix));
        }
        return idNos;
    }

    /**
     * Returns size random decimal digits, and leading zeros are possible.
     */
    private static String getRandomNum(int size) {
        String source = "0123456789";
        Random rd = new Random();
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < size; i++) {
            s.append(source.charAt(rd.nextInt(source.length())));
        }
        return s.toString();
    }

    public static Object nullToDefault(Object obj1, Object obj2){
        // Returns the first argument unless it is null, in which case the second is returned.
        return obj1 == null ? obj2 : obj1;
    }

    /**
     * Chosen at compile time over the Object overload when both arguments are typed String.
     */
    public static String nullToDefault(String str1, String str2){
        return str1 == null ? str2 : str1;
    }

    public static String nullToEmpty(String str){
        return nullToDefault(str, "");
    }

    /**
     * 无证件类型判断
     *
     * @param identifyType
     * @return
     */
    public static boolean noId(String identifyType) {
        return IdentifyTypeConstant.NO_ID.equals(identifyType);
    }

    /**
     * 字符串替换
     *
     * @param modelContent
     * @param params
     * @return
     */
    public static String constantReplace(String modelContent, Object... params) {
        // An empty template or an absent or empty argument list returns the template as is,
        // without going through String.format. Otherwise String.format runs and throws
        // IllegalFormatException on a bad pattern.
        if (StringUtils.isEmpty(modelContent) || params == null || params.length == 0) {
            return modelContent;
        }
        return String.format(modelContent, params);
    }


    /**
     * Generates fifty numbers and discards them, then prints "1" to stderr because the first
     * argument is null.
     */
    public static void main(String[] args) {
        generateIDNo(50);
        String s = null;
        String b = "1";
        System.err.println(nullToDefault(s, b));
    }
}
