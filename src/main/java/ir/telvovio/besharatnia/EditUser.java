/*
 * Shows the signed-in user's profile, loads it from a server, sends edits back and signs the user
 * out. On creation it reads the username from coindb, starts an updateuserserver task in "get"
 * mode, and polls the static res field once a second until it becomes non-empty or 30 ticks pass;
 * parseUserInfo then fills the form from the reply. The update button starts a "put" task and
 * polls res the same way. Both polling loops share count and res, and the exit button clears the
 * stored user and swaps in the login fragment.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.peotry.R;

import java.util.Timer;
import java.util.TimerTask;

public class EditUser extends Fragment {


    /**
     * Current password, taken from field 3 of the server reply or set by the update button; the
     * old-password box must match it before a new password is accepted.
     */
    private String pass = "";
    private EditText name,  oldpass, newpass, email, ustatus;
    private TextView tname, tfamily, tuser, toldpass, tnewpass, temail, tstatus, user, status;
    private EditText  usertext, passtext;
    private EditText edit_telegram;
    private Button update, exit, login;
    private CheckBox cb;
    private SharedPreferences sp;
    Context mycon;
    private userDB coindb;
    /**
     * Tick counter shared by the load and update polling timers; it is reset to 0 on timeout and
     * before update polling starts.
     */
    private int count = 0;
    /**
     * Static, so one value is shared by every instance; the polling loops treat any non-empty
     * value as the server reply.
     */
    public static String res = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editfile, container, false);
        mycon = getActivity().getApplicationContext();
        coindb= new userDB(mycon);
        coindb.open();

        name = (EditText) view.findViewById(R.id.edit_name_e);
        ustatus = (EditText) view.findViewById(R.id.edit_family_e);
        oldpass = (EditText) view.findViewById(R.id.edit_oldpass_e);
        newpass = (EditText) view.findViewById(R.id.edit_newpass_e);
        email = (EditText) view.findViewById(R.id.edit_email_e);
        edit_telegram = (EditText) view.findViewById(R.id.edit_telegram);
        tname = (TextView) view.findViewById(R.id.edit_name_t);
        tfamily = (TextView) view.findViewById(R.id.edit_family_t);
        tuser = (TextView) view.findViewById(R.id.edit_user_t);
        toldpass = (TextView) view.findViewById(R.id.edit_oldpass_t);
        tnewpass = (TextView) view.findViewById(R.id.edit_newpass_t);
        temail = (TextView) view.findViewById(R.id.edit_email_t);
        tstatus = (TextView) view.findViewById(R.id.edit_status_t);
        user = (TextView) view.findViewById(R.id.edit_user_e);
        status = (TextView) view.findViewById(R.id.edit_status_e);
        update = (Button) view.findViewById(R.id.edit_update_k);
        exit = (Button) view.findViewById(R.id.edit_exit_k);

        sp = getActivity().getApplicationContext().getSharedPreferences(
                "userP", Context.MODE_PRIVATE);

        // The username from column 7 of row 0 is both shown and sent as the key in the get and put
        // requests.
        final String s = coindb.displaycoins(0, 7).toString();
        user.setText(s);
        // A "get" request carries only the username; every other field is empty.
        final updateuserserver task = new updateuserserver("http://server.example/update.php", "", "", s, "", "", "get", "","");
        task.execute();
        final Timer tm = new Timer();
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("لطفا صبر کنید\nدر حال دریافت اطلاعات از سرور");
        pd.show();
        // Dialog.cancel() fires the OnCancelListener, so each pd.cancel() below also stops this
        // timer and the task.
        pd.setCancelable(false);

        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                tm.cancel();
                pd.cancel();
                task.cancel(true);
            }
        });

            // First run after 1 ms, then every 1000 ms, so the 30th tick gives a timeout of about
            // 30 seconds.
            tm.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    // This tab goes with RegisterLogin, which can be taken away before the reply comes.
                    Activity activity = getActivity();
                    if (activity == null) {
                        pd.cancel();
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            // Runs on the UI thread, so count, res and the views are touched from
                            // one thread.
                            count++;
                            if (count == 30) {
                                pd.cancel();
                                tm.cancel();
                                count = 0;
                                task.cancel(true);

                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        "خطا در برقراری ارتباط", Toast.LENGTH_LONG)
                                        .show();
                            }

                            // Clearing res after parsing makes the update loop wait for a new
                            // reply instead of reusing this one.
                            if (!res.equals("")) {
                                pd.cancel();

                                parseUserInfo(res);
                                res = "";
                                tm.cancel();
                            }
                        }
                    });
                }

            }, 1, 1000);


        update.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // If a new password is typed, the old box must equal pass: loaded "abc", old
                // "abc", new "xyz" sends "xyz"; old "abd" shows an error and sends nothing. If no
                // new password is typed, the old box's text is sent.
                if (!newpass.getText().toString().equals("")) {

                    if (oldpass.getText().toString().equals(pass)) {

                        pass = newpass.getText().toString();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "رمز عبور قبلی اشتباه می باشد!", Toast.LENGTH_LONG).show();
                        return;
                    }

                } else {

                    pass = oldpass.getText().toString();
                }

                coindb.open();
                // Cover and avatar are both stored locally as "1", and cover is also sent as the
                // last request argument.
                String cover = "1";
                String avatar = "1";
                coindb.cover(cover);
                coindb.avatar(avatar);

                // The put request sends the name, the ustatus text, the username, the chosen
                // password, the email and the telegram field.
                new updateuserserver(
                        "http://server.example/update.php", name.getText()
                        .toString(), ustatus.getText().toString(), s, pass,
                        email.getText().toString(), "put",edit_telegram.getText()
                        .toString(),cover).execute();
                coindb.open();
                // The local name is written before the server answers.
                coindb.setname(name.getText().toString());

                final ProgressDialog pd = new ProgressDialog(getActivity());
                pd.setMessage("لطفا صبر کنید\nدر حال ویرایش اطلاعات...");
                pd.show();
                count = 0;

                // A new timer and dialog are created here, separate from the load phase's tm and
                // pd.
                final Timer tm = new Timer();
                tm.scheduleAtFixedRate(new TimerTask() {

                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            pd.cancel();
                            tm.cancel();
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {

                            public void run() {
                                count++;
                                if (count == 30) {
                                    pd.cancel();
                                    tm.cancel();
                                    count = 0;

                                    Toast.makeText(
                                            getActivity()
                                                    .getApplicationContext(),
                                            "خطا در برقراری ارتباط",
                                            Toast.LENGTH_LONG).show();
                                }
                                // Any non-empty res counts as success; the reply is not parsed
                                // here.
                                if (!res.equals("")) {

                                    pd.cancel();


                                    Toast.makeText(getActivity().getApplicationContext(), "اطلاعات شما بروز شد", Toast.LENGTH_LONG).show();
                                    tm.cancel();
                                }

                            }
                        });
                    }

                }, 1, 1000);

            }
        });

        exit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // Sign-out clears the stored user and sets "status" to 0 in "userP"; commit()
                // writes the preference synchronously before the screen switches.
                sp = getActivity().getApplicationContext()
                        .getSharedPreferences("userP", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();

                coindb.setuser("");
                edit.putInt("status", 0);
                edit.commit();


                goHomeInSuccess();
            }
        });

        return view;
    }


    /**
     * Replaces the content of fragment_place with a new login fragment; with no back stack entry,
     * Back does not return here.
     */
    public void goHomeInSuccess() {

        Fragment myf = new login();
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.fragment_place, myf);
        transaction.commit();

    }

    // Splits the '|'-separated server reply and fills the form fields
    private void parseUserInfo(String temp) {
        // A field is taken only when a '|' follows it, so text after the last '|' is dropped.
        // Indexes: 0 name (also saved in coindb), 1 ustatus, 3 password, 4 email, 5 status code, 6
        // telegram; index 2 is skipped. For example, "Ali|hi" fills only the name.
        int f = 0, c = 0;
        for (int i = 0; i < temp.length(); i++) {
            if (temp.charAt(i) == '|') {
                String t = temp.substring(f, i);
                if (c == 0) {
                    name.setText(t);
                    coindb.open();
                    coindb.setname(t);
                }
                if (c == 1) {

                    ustatus.setText(t);
                }
                if (c == 3) {

                    pass = t;
                    oldpass.setText(t);
                }
                if (c == 4) {

                    email.setText(t);
                }
                // Codes other than a, b or d leave the status text unchanged.
                if (c == 5) {
                    if (t.equals("a"))
                        status.setText("کاربر فعال");
                    else if (t.equals("b"))
                        status.setText("کاربر بن شده\n" +
                                "برای اطلاعات بیشتر با بخش پشتیبانی تماس بگیرید.");
                    else if (t.equals("d"))
                        status.setText("کاربر غیر فعال");

                }
                if (c == 6) {

                    edit_telegram.setText(t);
                }
                c++;
                // Moves the start past the separator so the next substring begins at the next
                // field.
                f = i + 1;

            }
        }

    }

    public void onPause() {
        super.onPause();
    }

}
