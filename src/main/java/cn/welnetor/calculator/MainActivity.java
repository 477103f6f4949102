/*
 * Implements a basic four-function calculator screen that builds an arithmetic expression in the
 * `formula` string while the text view `textView20` shows only the operand being typed. Digit,
 * point and percent keys change both the formula and the display. Operator keys change only the
 * formula and reset the display to "0". The "=" key checks and evaluates the whole formula with
 * `noBrackets`, which applies multiplication and division before addition and subtraction, left to
 * right. It then shows the result and continues the formula from it, or shows "错误" and resets the
 * formula to "0".
 */
package cn.welnetor.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {
    /**
     * Starts as "0", so the first digit gives e.g. "05". The format check in `noBrackets` accepts
     * such leading zeros, and `Double.valueOf` reads "05" as 5.
     */
    String formula="0";//记录运算式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
    /**
     * 按下数字键后的响应事件
     * @param view
     */
    public void C1(View view){
        formula+="1";
        TextView result=findViewById(R.id.textView20);

        // Replacing a display of "0" or the error text starts a fresh operand after an operator, a
        // clear or an error. The formula still keeps every zero typed: "5+", then 0, then 7, gives
        // formula "5+07" with display "7".
        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("1");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "1");
        }
    }
    /**
     * Each digit key from 2 to 0 repeats the steps of C1 with its own digit.
     */
    public void C2(View view){
        formula+="2";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("2");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "2");
        }
    }
    /**
     * 按下数字键后的响应事件
     * @param view
     */
    public void C3(View view){
        formula+="3";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("3");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "3");
        }
    }
    public void C4(View view){
        formula+="4";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("4");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "4");
        }
    }
    public void C5(View view){
        formula+="5";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("5");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "5");
        }
    }
    public void C6(View view){
        formula+="6";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("6");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "6");
        }
    }
    public void C7(View view){
        formula+="7";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("7");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "7");
        }
    }
    public void C8(View view){
        formula+="8";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("8");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "8");
        }
    }
    public void C9(View view){
        formula+="9";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("9");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "9");
        }
    }
    public void C0(View view){
        formula+="0";
        TextView result=findViewById(R.id.textView20);

        if(result.getText().equals("0")||result.getText().equals("错误")){
            ((TextView) findViewById(R.id.textView20)).setText("0");
        }else {
            ((TextView) findViewById(R.id.textView20)).setText(result.getText() + "0");
        }
    }
    /**
     * 按下清除键后的响应事件
     * @param view
     */
    public void CAC(View view){
        // Resets to the same state the activity starts in, with formula "0" and display "0".
        formula="0";
        ((TextView) findViewById(R.id.textView20)).setText("0");
    }
    /**
     * 按下加号后的响应事件
     * @param view
     */
    public void CP(View view){
        // The operator goes only to the formula; the display's "0" lets the next digit start the
        // new operand. Two operators in a row, like "5+*3", fail the format check at "=", but
        // "5+-3" passes as adding -3.
        formula+="+";
        ((TextView) findViewById(R.id.textView20)).setText("0");
    }
    /**
     * 按下减号后的响应事件
     * @param view
     */
    public void CL(View view){
        formula+="-";
        ((TextView) findViewById(R.id.textView20)).setText("0");
    }
    /**
     * 按下乘号后的响应事件
     * @param view
     */
    public void CM(View view){
        formula+="*";
        ((TextView) findViewById(R.id.textView20)).setText("0");
    }
    /**
     * 按下除号后的响应事件
     * @param view
     */
    public void CE(View view){
        formula+="/";
        ((TextView) findViewById(R.id.textView20)).setText("0");
    }
    /**
     * 按下等号后的响应事件
     * @param view
     */
    public void CEQ(View view) throws Exception {
        TextView result=findViewById(R.id.textView20);
        try{
            // `noBrackets` returns `Double.toString` of the result, e.g. "2+3*4" gives "14.0". It
            // is parsed here only so its digits after the point can be counted.
            double a=Double.valueOf(noBrackets(formula));
            // Counts characters after the point: 1/3 gives "0.3333333333333333", with 16 digits,
            // so it is rounded to 12 places; "14.0" has one and is shown as-is.
            if((""+a).length()-(""+a).indexOf(".")-1>12) {
                DecimalFormat df = new DecimalFormat("#.000000000000");
                // Builds the `BigDecimal` from the printed string, so `DecimalFormat` rounds the
                // decimal digits exactly as printed.
                BigDecimal bd = new BigDecimal(noBrackets(formula));
                String s = df.format(bd);
                // The "#." pattern prints no integer digit for values between -1 and 1, e.g.
                // ".300000000000" or "-.333333333333", so a "0" is added before the point.
                if(s.substring(0,1).equals(".")){
                    result.setText("0"+s);
                }else {
                    result.setText(s.replace("-.", "-0."));
                }
            }else{
                result.setText(noBrackets(formula));
            }
            // The formula goes on from the result shown, in plain digits where it is shown as e.g. "1.0E7".
            String shown=result.getText().toString();
            formula=shown.contains("E")?new BigDecimal(shown).toPlainString():shown;
        }
        catch(Exception e){
            // Any failure, such as a formula that doesn't match the format, shows "错误". Resetting
            // the formula to "0" lets the next digit key replace the error text and start over.
            result.setText("错误");
            formula="0";
        }
    }


    public void CD(View view) {
        // The point goes to both formula and display; where the display shows "0", the formula gets
        // "0." as the display does, so it always holds the number that the display shows.
        TextView result=findViewById(R.id.textView20);
        formula+=result.getText().equals("0")?"0.":".";
        result.setText(result.getText()+".");
    }


    //四则运算
    public static double doubleCal(double a,double b,char c) throws Exception{
        // Division by zero throws nothing here; double arithmetic gives Infinity or NaN, which
        // `CEQ` then shows as text.
        switch (c){
            case '+':
                return a+b;
            case '-':
                return a-b;
            case '*':
                return a*b;
            case '/':
                return a/b;
            default:
                throw new Exception("illegal operator!");
        }
    }
    //两个运算符中最先出现者的位置，都不存在时为-1
    private static int firstOf(List<Character> op, char x, char y) {
        int ix=op.indexOf(x);
        int iy=op.indexOf(y);
        if(ix==-1)return iy;
        if(iy==-1)return ix;
        return Math.min(ix, iy);
    }
    private static String noBrackets(String input) throws Exception {
        // The expression must be one or more numbers, each with an optional minus, joined by
        // single operators. There can be no brackets, bare point or trailing operator, so "5+" and
        // ".5" are rejected.
        if(!input.matches("-?\\d+(\\.\\d+)?([+\\-*/]-?\\d+(\\.\\d+)?)*")) {//检查算式合法性
            throw new Exception("Wrong format!");
        }//分离数与运算符
        List<Double> nums=new ArrayList<Double>();
        List<Character> op=new ArrayList<Character>();
        // The lookbehind lets a minus start a number only when no digit precedes it. In "5-3" the
        // minus is the operator and "3" is matched, while in "5--3" the second minus makes "-3".
        Matcher m= Pattern.compile("(?<!\\d)-?\\d+(\\.\\d+)?").matcher(input);
        while(m.find()) {
            nums.add(Double.valueOf(m.group()));
            // The character right after each number is the operator joining it to the next. So
            // `op` holds one entry fewer than `nums`, and `op[i]` joins `nums[i]` and `nums[i+1]`.
            if(m.end()<input.length())op.add(input.charAt(m.end()));
        }while(-1!=(op.indexOf('*'))||-1!=(op.indexOf('/'))||-1!=(op.indexOf('+'))||-1!=(op.indexOf('-'))) {
            int index;//寻找运算顺序（先乘除后加减，同级从左到右）
            // The assignment happens inside the condition, so the empty branch keeps the first *
            // or / if any remain, else takes the first + or -.
            if((index=firstOf(op, '*', '/'))!=-1);
            else index=firstOf(op, '+', '-');
            char type=op.get(index);//运算符
            op.remove(index);
            // Removing at the same index twice takes the operator's two operands; the result goes
            // back at that index. For "2+3*4", `nums` [2,3,4] with `op` [+,*] becomes [2,12] with
            // [+], then [14].
            double first=nums.remove(index);//运算前项
            double second=nums.remove(index);//运算后项
            nums.add(index, doubleCal(first, second, type));
        }return nums.get(0)+"";//取头作为结果
    }

    /**
     * 按下删除键后的响应事件
     * @param view
     */
    public void onClick_delete(View v){
        // Removes the last character from both the formula and the display, but only while the
        // display shows a typed operand.
        TextView result=findViewById(R.id.textView20);

        // A display of "0" also follows an operator key, so an operator just typed cannot be
        // deleted here.
        if (formula.equals("")||result.getText().toString().equals("")){

        }else if (result.getText().toString().equals("0")){

        }else {
            try {
                // Trimming one character from each keeps them in step, since the typed operand
                // sits at the end of both.
                formula = formula.substring(0, formula.length() - 1);
                result.setText(result.getText().toString().substring(0, result.getText().toString().length() - 1));
            } catch (Exception e) {

            }
        }
    }
    public void CYB(View view) {
        // Percent divides the current operand, the number shown at the formula's end, by 100 and shows
        // the quotient in its place, e.g. "050" becomes "00.50", so a digit that follows extends it.
        TextView result=findViewById(R.id.textView20);
        String operand=result.getText().toString();
        // The check makes sure the formula's tail really is the displayed number. Right after an
        // operator the display is "0" but the formula ends with the operator, so nothing changes.
        if(formula.endsWith(operand)&&operand.matches("-?\\d+\\.?\\d*")){
            String quotient=new BigDecimal(operand).movePointLeft(2).toPlainString();
            formula=formula.substring(0,formula.length()-operand.length())+quotient;
            result.setText(quotient);
        }
    }
}
