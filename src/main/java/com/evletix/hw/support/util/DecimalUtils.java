/*
 * Null-tolerant BigDecimal arithmetic, conversion and formatting helpers. add, subtract, multiply
 * and the divide methods return null when any operand is null, and they rebuild each operand from
 * the string of its double value before computing. The percentage helpers chain into multiply and
 * divide. The variadic divide multiplies the remaining arguments through multiply, then divides
 * with a fixed scale using HALF_UP. The other methods map nulls to defaults, pick extremes, turn
 * +/- flags into coefficients and format numbers.
 */
package com.evletix.hw.support.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * 有关BigDecimal计算类
 */
public class DecimalUtils {

    /**
     * ZERO&ONE_HUNDRED
     */
    public static final BigDecimal  ZERO                    = BigDecimal.ZERO;
    /**
     * Has scale 2, but multiply and divide convert operands through doubleValue, so it takes part
     * as 100.0.
     */
    public static final BigDecimal  ONE_HUNDRED             = new BigDecimal("100.00");
    public static final BigDecimal  NIL                     = new BigDecimal("101");

    /**
     * flag
     */
    public final static String ADD_SUB_FLAG_BY_PLUS        = "+";
    public final static String ADD_SUB_FLAG_BY_MINUS       = "-";

    /**
     * 在一些四则运算中, 默认保留的小数位数
     */
    public static final int NORMAL_SCALE = 2;

    /**
     * 修改百分数为数表示 (如手续费)
     * 原先表示为 0.17 表示 17%
     * 改为 17.00
     * @param percent
     * @return
     */
    public static BigDecimal changePercentage(BigDecimal percent){
        // Goes through multiply, so 0.17 gives 0.17 * 100.0 = 17.000, and a null percent gives
        // null.
        return multiply(percent, ONE_HUNDRED);
    }

    /**
     * 修改百分数为小数表示 (如加份费用的比率)
     * 原先表示为 17.00 表示 17%
     * 改为 0.17
     * @param percent
     * @return
     */
    public static BigDecimal changePercentPoint(BigDecimal percent){
        // Null or any zero returns ZERO. Otherwise the value is divided to four places, so 17.00
        // gives 0.1700.
        if(isNullOrZero(percent)){
            return BigDecimal.ZERO;
        }
        return divide(percent, ONE_HUNDRED, 4);
    }

    /**
     * 获取多个数值中的最大值
     * @param numList
     * @return
     */
    public static BigDecimal getMaxNumber(BigDecimal... numList) {
        // Arrays.sort reorders the caller's array in place and compares with compareTo. An empty
        // array throws ArrayIndexOutOfBoundsException, and a null element throws
        // NullPointerException.
        Arrays.sort(numList);
        return numList[numList.length-1];
    }

    /**
     * 获取多个数值中的最小值
     * @param numList
     * @return
     */
    public static BigDecimal getMinNumber(BigDecimal... numList) {
        Arrays.sort(numList);
        return numList[0];
    }

    /**
     * 空转0
     * @param obj
     * @return
     */
    public static BigDecimal nullToZero(Object obj) {
        if (null == obj) {
            obj = ZERO;
        }
        // Works through toString, so the argument must print as a number; otherwise the
        // constructor throws NumberFormatException.
        return new BigDecimal(obj.toString());
    }

    /**
     * 空转0
     *
     * @param obj
     * @return
     */
    public static BigDecimal nullToZero(Number obj) {
        if (null == obj) {
            obj = ZERO;
        }
        return new BigDecimal(obj.toString());
    }

    /**
     * 空转0
     *
     * @param obj
     * @return
     */
    public static BigDecimal nullToZero(BigDecimal obj) {
        if (null == obj) {
            obj = ZERO;
        }
        // Returns the same instance when it is not null, unlike the Object and Number overloads,
        // which build a new BigDecimal.
        return obj;
    }

    /**
     * 空转默认值
     * @param obj
     * @param defaultValue
     * @return
     */
    public static BigDecimal nullToDefault(Object obj, BigDecimal defaultValue) {
        if (null == obj) {
            obj = defaultValue;
        }
        return new BigDecimal(obj.toString());
    }

    /**
     * 空转默认值
     *
     * @param obj
     * @param defaultValue
     * @return
     */
    public static BigDecimal nullToDefault(BigDecimal obj, BigDecimal defaultValue) {
        if (null == obj) {
            obj = defaultValue;
        }
        return obj;
    }

    /**
     * 获取保留固定小数位数小数
     *
     * @param obj
     * @param scale
     * @return
     */
    public static BigDecimal round(BigDecimal obj, final int scale) {
        if (null == obj ) {
            return null;
        }
        // HALF_UP rounds ties away from zero, so 2.345 gives 2.35 and -2.345 gives -2.35.
        return obj.setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 获取保留2位小数小数
     *
     * @param
     * @return
     */
    public static BigDecimal round(BigDecimal obj) {
        return round(obj, NORMAL_SCALE);
    }

    /**
     * 减法 （b1-b2）
     * @param b1
     * @param b2
     * @return
     */
    public static BigDecimal subtract(BigDecimal b1, BigDecimal b2) {
        if (b1 == null || b2 == null) {
            return null;
        }
        // Both operands are rebuilt from their double values, so 87.5 minus 0.15 gives 87.35.
        // Digits beyond double precision are lost before subtracting.
        return new BigDecimal("" + b1.doubleValue()).subtract(new BigDecimal("" + b2.doubleValue()));
    }

    /**
     * 连减
     * @param bigDecimals
     * @return
     */
    public static BigDecimal subtract(BigDecimal... bigDecimals){
        if (bigDecimals == null || bigDecimals.length == 0) {
            return null;
        }
        // A single element is returned as it is, even when it is null. With more elements, a null
        // anywhere makes the result null.
        BigDecimal balance = bigDecimals[0];
        if(bigDecimals.length == 1){
            return balance;
        }
        /**
         * 从索引为1的位置开始减
         */
        for(int i = 1; i < bigDecimals.length; i++){
            BigDecimal bigDecimal = bigDecimals[i];
            if(bigDecimal == null){
                return null;
            }
            balance = subtract(balance, bigDecimal);
        }
        return balance;
    }

    /**
     * 加法
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal add(BigDecimal... bigDecimals){
        if (bigDecimals == null || bigDecimals.length == 0) {
            return null;
        }
        // Starting from ZERO, the result takes the largest scale among the converted operands, so
        // 1.5 + 2 gives "1.5" + "2.0" = 3.5.
        BigDecimal sum = BigDecimal.ZERO;
        for(BigDecimal b : bigDecimals){
            if (b == null) {
                return null;
            }
            sum = sum.add(new BigDecimal("" + b.doubleValue()));
        }
        return sum;
    }

    /**
     * 乘法
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal multiply(BigDecimal... bigDecimals){
        if (bigDecimals == null || bigDecimals.length == 0) {
            return null;
        }
        BigDecimal multiple = BigDecimal.ONE;
        for(BigDecimal b : bigDecimals){
            if (b == null) {
                return null;
            }
            multiple = multiple.multiply(new BigDecimal("" + b.doubleValue()));
        }
        return multiple;
    }

    /**
     * 乘法并四舍五入
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal multiplyAndRound(BigDecimal... bigDecimals){
        if (bigDecimals == null || bigDecimals.length == 0) {
            return null;
        }
        BigDecimal multiple = BigDecimal.ONE;
        for(BigDecimal b : bigDecimals){
            if (b == null) {
                return null;
            }
            multiple = multiple.multiply(new BigDecimal("" + b.doubleValue()));
        }
        // Rounds once, after the full product, to NORMAL_SCALE places.
        return round(multiple);
    }

    /**
     * 除法，不指定小数位数
     *
     * @param b1
     * @param b2
     * @return
     */
    public static BigDecimal divide(BigDecimal b1, BigDecimal b2) {
        if (b1 == null || b2 == null) {
            return null;
        }
        // equals also compares scale, so only a zero of scale 0 is caught here. A divisor such as
        // 0.00 reaches BigDecimal.divide, which throws ArithmeticException itself.
        if (b2.equals(BigDecimal.ZERO)) {
            throw new ArithmeticException("Division undefined");
        }
        // With no scale given, an exact quotient is kept as it is; one with a non-terminating
        // expansion, such as 1/3, is rounded to 34 significant digits.
        return new BigDecimal("" + b1.doubleValue()).divide(new BigDecimal("" + b2.doubleValue()), MathContext.DECIMAL128);
    }

    /**
     * 除法，保留固定的小数位数
     *
     * @param b1
     * @param b2
     * @param scale
     * @return
     */
    public static BigDecimal divide(BigDecimal b1, BigDecimal b2, int scale) {
        if (b1 == null || b2 == null) {
            return null;
        }
        if (ZERO.equals(b2)) {
            throw new ArithmeticException("Division undefined");
        }
        // For example, 10 / 3 with scale 2 gives 3.33.
        return new BigDecimal("" + b1.doubleValue()).divide(new BigDecimal("" + b2.doubleValue()), scale, RoundingMode.HALF_UP);
    }

    /**
     * 除法，保留2位小数
     *
     * @param b1
     * @param b2
     * @return
     */
    public static BigDecimal divideAndRound(BigDecimal b1, BigDecimal b2) {
        return divide(b1, b2, NORMAL_SCALE);
    }

    /**
     * 除法，保留指定小数，首个参数除以其余参数之积
     *
     * @param bigDecimals
     * @return
     */
    public static BigDecimal divide(int scale, BigDecimal... bigDecimals){
        if (bigDecimals == null || bigDecimals.length == 0) {
            return null;
        }
        BigDecimal dividend = bigDecimals[0];
        if(bigDecimals.length == 1){
            // With no divisors, the dividend is returned unrounded.
            return dividend;
        }
        // The divisors are multiplied first, so divide(2, 100, 4, 5) computes 100 / 20 and returns
        // 5.00.
        BigDecimal divisor = multiply(Arrays.copyOfRange(bigDecimals, 1, bigDecimals.length));
        if(divisor == null){
            return null;
        }
        if (ZERO.equals(divisor)) {
            throw new ArithmeticException("Division undefined");
        }
        return divide(dividend, divisor, scale);
    }

    /**
     * 数字转BigDecimal
     *
     * @param number
     * @return
     */
    public static BigDecimal toDecimal(Number number) {
        if (null == number) {
            return null;
        }
        // Going through toString means a Double of 0.1 becomes 0.1, not its exact binary
        // expansion.
        return new BigDecimal(number.toString());
    }


    /**
     * 数字为空或者0
     * @param b
     * @return
     */
    public static boolean isNullOrZero(BigDecimal b){
        // compareTo ignores scale, so 0.00 counts as zero here, unlike the equals checks in the
        // divide methods.
        return ZERO.compareTo(nullToZero(b)) == 0;
    }


    public static void main(String[] args) {

        // The double constructor keeps the exact binary value of each literal, whereas subtract
        // and multiply rebuild operands from their double strings, so the paired prints show the
        // two approaches side by side.
        BigDecimal a = new BigDecimal(87.5);
        BigDecimal b = new BigDecimal(0.15);
        BigDecimal c = new BigDecimal(87.5);
        a.add(b);
        System.err.println(b);
        System.err.println(a.subtract(b));
        System.err.println(subtract(a, b));
        System.err.println(a.multiply(b));
        System.err.println(multiply(a, b));

        System.err.println(getMaxNumber(a, b, c));

    }
    /**
     * 获取加减标志转化为int值
     *
     * @param subFlag
     * @return
     */
    public static int getAddSubFlagToCoefficByInt(String subFlag){
        // Only an exact "+" gives 1. Null, "-" and any other string give -1.
        if(ADD_SUB_FLAG_BY_PLUS.equals(subFlag)){
            return 1;
        }
        return -1;
    }

    /**
     * 获取加减标志转化为BigDecimal值
     * @param subFlag
     * @return
     */
    public static BigDecimal getAddSubFlagToCoefficByBigDe(String subFlag) {
        if(ADD_SUB_FLAG_BY_PLUS.equals(subFlag)){
            return BigDecimal.ONE;
        }
        return BigDecimal.ONE.negate();
    }

    /**
     * 格式化数字
     * @param bigDecimal
     * @return
     */
    public static String formatNumber(BigDecimal bigDecimal) {
       // Adds grouping and two decimals with DecimalFormat's default HALF_EVEN rounding, so 1234.5
       // gives "1,234.50". A null argument makes format throw IllegalArgumentException.
       DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(bigDecimal);
    }
}
