/*
 * Calculator dialog that builds an expression string in an EditText from button taps and evaluates
 * it when equals is pressed. Digit, dot and operator buttons all go through onButtonClick, which
 * appends to the text, while backspace and clear edit the text directly. The equals handler splits
 * the text at the first occurrence of one operator and writes a double result to the answer
 * TextView, or shows a toast when parsing fails. onResume resizes the window only when the
 * fragment is shown as a dialog.
 */
package valrodex.arc.ArcUtilities.Calculator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.R;

public class Calcy extends DialogFragment{
    /**
     * Holds the expression being typed; every button handler reads or rewrites its whole text.
     */
    EditText input;
    /**
     * Receives the equals result as text, or the raw input when no operator is present.
     */
    TextView ans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment machinery adds the returned view to its
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_calcy, container, false);

        input = (EditText) rootView.findViewById(R.id.edit);
        ans = (TextView) rootView.findViewById(R.id.ans);

        //create a listener for all the button click
        rootView.findViewById(R.id.one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit, dot and percent button passes a fixed one-character string; the same
                // pattern repeats for the buttons below.
                onButtonClick(input, "1");
            }
        });
        rootView.findViewById(R.id.two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "2");
            }
        });
        rootView.findViewById(R.id.three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "3");
            }
        });
        rootView.findViewById(R.id.four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "4");
            }
        });
        rootView.findViewById(R.id.five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "5");
            }
        });
        rootView.findViewById(R.id.six).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "6");
            }
        });
        rootView.findViewById(R.id.seven).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "7");
            }
        });
        rootView.findViewById(R.id.eight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "8");
            }
        });
        rootView.findViewById(R.id.nine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "9");
            }
        });
        rootView.findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "0");
            }
        });
        rootView.findViewById(R.id.dot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, ".");
            }
        });
        rootView.findViewById(R.id.per).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "%");
            }
        });
        rootView.findViewById(R.id.equal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is parsed again on each press, so editing the input and pressing equals
                // again recomputes from scratch.
                String maths = input.getText().toString();
                try {
                    Log.d("teeeee", maths);
                    // Operators are tested in the fixed order +, -, *, /, %, and only the first
                    // match is applied, split at that operator's first index; for "-5+3" the +
                    // branch wins and gives -5.0 + 3.0 = -2.0.
                    if (maths.contains("+")) {

                        int pos1 = maths.indexOf("+");
                        Log.d("pooooooo", "" + pos1);


                        Log.d("substringggggg", maths.substring(0, pos1));
                        // Each side must parse as a plain number on its own: "12+3" gives 12.0 +
                        // 3.0, shown as "15.0", while "1+2+3" leaves "2+3" on the right, which
                        // throws and lands in the catch.
                        double pos2 = Double.parseDouble(maths.substring(0, pos1)) + Double.parseDouble(maths.substring(pos1 + 1));
                        ans.setText("" + pos2);
                    } else if (maths.contains("-")) {
                        int pos1 = maths.indexOf("-");
                        double pos2 = Double.parseDouble(maths.substring(0, pos1)) - Double.parseDouble(maths.substring(pos1 + 1));
                        ans.setText("" + pos2);
                    } else if (maths.contains("*")) {
                        int pos1 = maths.indexOf("*");
                        double pos2 = Double.parseDouble(maths.substring(0, pos1)) * Double.parseDouble(maths.substring(pos1 + 1));
                        ans.setText("" + pos2);
                    } else if (maths.contains("/")) {
                        int pos1 = maths.indexOf("/");
                        // Double division does not throw on zero, so "5/0" shows "Infinity" rather
                        // than the invalid toast.
                        double pos2 = Double.parseDouble(maths.substring(0, pos1)) / Double.parseDouble(maths.substring(pos1 + 1));
                        ans.setText("" + pos2);
                    } else if (maths.contains("%")) {
                        int pos1 = maths.indexOf("%");
                        // The left value is taken as a percentage of the right: "50%20" gives 50.0
                        // * 20.0 / 100 = 10.0.
                        double pos2 = Double.parseDouble(maths.substring(0, pos1)) * Double.parseDouble(maths.substring(pos1 + 1)) / 100;
                        ans.setText("" + pos2);
                    } else {
                        // With no operator the text is echoed unchanged, including an empty
                        // string.
                        ans.setText(maths);
                    }


                } catch (Exception e) {
                    // Any parse failure, such as the empty right side in "5+", ends here with a
                    // short toast and leaves the previous answer showing, because setText is never
                    // reached.
                    Toast.makeText(getContext(), "invalid", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rootView.findViewById(R.id.backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the text length, not the selection, so backspace always removes the last
                // character whatever the cursor position.
                int cursorPosition = input.getText().length();

                // Stops delete from being called with a negative start when the input is empty.
                if (cursorPosition > 0) {
                    input.getText().delete(cursorPosition - 1, cursorPosition);
                }
            }
        });
        rootView.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
        rootView.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "+");
            }
        });
        rootView.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "-");
            }
        });
        rootView.findViewById(R.id.multi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "*");
            }
        });
        rootView.findViewById(R.id.div).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(input, "/");
            }
        });

        return rootView;
    }


    /**
     * Reads from the input field and writes to inp; every caller passes input, so a tap always
     * appends to the end of the field regardless of the cursor.
     */
    public void onButtonClick(EditText inp, String text) {

        inp.setText(input.getText().toString() + text);
    }


    @Override
    public void onResume(){
        // Stretches the dialog window to fill the screen, anchored at the bottom. Embedded in
        // the utilities page (ArcUtilities) it has no dialog window.
        if (getDialog() != null) {
        ViewGroup.LayoutParams a = getDialog().getWindow().getAttributes();
        a.width = WindowManager.LayoutParams.MATCH_PARENT;
        a.height = WindowManager.LayoutParams.MATCH_PARENT;
        // getAttributes returns WindowManager.LayoutParams, held here as its superclass, so the
        // cast back is needed for setAttributes.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) a);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // A ColorDrawable of 0 is fully transparent, which removes the default dialog window
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setNavigationBarColor exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        }
        super.onResume();
    }
}
