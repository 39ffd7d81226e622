/*
 * Builds the ordered list of sound-clip names that speak an English money amount, optionally
 * framed by a prefix clip and a suffix clip. The caller sets prefix, suffix and numString through
 * the chained setters, then calls gen. gen splits the amount string into dollars and cents and
 * spells each part recursively as words, digits and scale names. For example, "12.5" with no
 * prefix or suffix yields Twelve, Dollar, Fifty, Cent.
 */
package com.talvatia.pay.saas.voice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EnVoiceTemplate {

    private String prefix;
    private String suffix;
    private String numString;

    public EnVoiceTemplate prefix(String prefix){
        this.prefix=prefix;
        return this;
    }
    public EnVoiceTemplate suffix(String suffix){
        this.suffix=suffix;
        return this;
    }
    public EnVoiceTemplate numString(String numString){
        this.numString=numString;
        return this;
    }

    /**
     * The order is always prefix, amount, suffix. Each part is skipped when its string is null or
     * empty, so an instance with nothing set returns an empty list.
     */
    public List<String> gen(){
        List<String> sounds=new ArrayList<>();
        if (!TextUtils.isEmpty(this.prefix))
            sounds.add(this.prefix);

        if (!TextUtils.isEmpty(this.numString))
            sounds.addAll(genReadableMoney(this.numString));

        if (!TextUtils.isEmpty(this.suffix))
            sounds.add(this.suffix);

        return sounds;
    }

    //英文金额播报
    private List<String> genReadableMoney(String amtStr){
        List<String> sounds=new ArrayList<>();

        if(TextUtils.isEmpty(amtStr)){
            return sounds;
        }

        // Splitting "1234.56" gives a dollar string of "1234" and a cent string of "56". When
        // there is no dot, the cents stay "0".
        String[] ss=amtStr.split("\\.");

        String cents="0";
        String dollars=ss[0];

        if (ss.length>1)cents=ss[1];

        long billions=0L;

        try {
            // A dollar part that cannot be parsed as a long, such as "" for input ".5", returns an
            // empty list, so nothing is spoken.
            billions=Long.parseLong(dollars);
        }catch (Exception e){
            return sounds;
        }

        if (billions>0){
            readEnglishNumber(billions,sounds);
            sounds.add("Dollar");
        }


        // A single cent digit counts as tenths: "5" becomes "50", that is fifty cents. More than
        // two digits are cut to the first two, so "999" becomes 99.
        if (cents.length()==1)cents+="0";

        if (cents.length()>2) cents=cents.substring(0,2);

        int cent=Integer.parseInt(cents);
        if (cent>0){
            readEnglishNumber(cent,sounds);
            sounds.add("Cent");
        }
        // An amount of zero, such as "0.00", is spoken as 0 followed by Dollar instead of an empty
        // list.
        if (billions==0&&cent==0) {
            sounds.add("0");
            sounds.add("Dollar");
        }

        return sounds;
    }

    /**
     * Appends the clips for a positive number. Numbers from 1 to 9 come out as digit strings, 10
     * to 19 as words, and larger numbers are split into tens, Hundred, Thousand and Million and
     * recursed. For 1234 this gives 1, Thousand, 2, Hundred, Thirty, 4.
     */
    private void readEnglishNumber(long number,List<String>sounds){
        if (number<20){
            sounds.add(lessThan20((int) number));
        }else if (number<100){
            // For 45 this adds Forty, then the digit 5. A trailing zero, as in 40, adds nothing
            // more.
            sounds.add(tens(number/10));
            long last=number%10;
            if (last!=0){
                sounds.add(String.valueOf(number%10));
            }
        }else if (number<1000){//百位
            sounds.add(String.valueOf(number/100));
            sounds.add("Hundred");
            long j=number%100;
            if (j!=0){
                readEnglishNumber(j,sounds);
            }
        }else if (number<1000000){
            readEnglishNumber(number/1000,sounds);
            sounds.add("Thousand");
            long j=number%1000;
            if (j!=0)readEnglishNumber(j,sounds);
        }else{
            // Anything of a million or more puts its whole millions count in front of Million. So
            // 2,000,000,000 is read as 2, Thousand, Million.
            readEnglishNumber((number/1000000),sounds);
            sounds.add("Million");
            long j=number%1000000;
            if (j!=0){
                try{
                    readEnglishNumber(j,sounds);
                }finally {
                }
            }
        }
    }

    private String lessThan20(int num){
        switch (num){
            case 10:return "Ten";
            case 11:return "Eleven";
            case 12:return "Twelve";
            case 13:return "Thirteen";
            case 14:return "Fourteen";
            case 15:return "Fifteen";
            case 16:return "Sixteen";
            case 17:return "Seventeen";
            case 18:return "Eighteen";
            case 19:return "Nineteen";
            // Below 10 this yields the digit itself, for example "7", which the callers use as a
            // clip name.
            default:return String.valueOf(num);
        }
    }

    private String tens(long num){
        switch ((int)num){
            case 9:return "Ninety";
            case 8:return "Eighty";
            case 7:return "Seventy";
            case 6:return "Sixty";
            case 5:return "Fifty";
            case 4:return "Forty";
            case 3:return "Thirty";
            case 2:return "Twenty";
            // Only 2 to 9 reach this method, because readEnglishNumber calls it just for numbers
            // from 20 to 99.
            default:return "";
        }
    }

}
