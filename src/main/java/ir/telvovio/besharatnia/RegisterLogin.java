/*
 * Starts with the login fragment in fragment_place. Each tab click then commits a new login or
 * register fragment into that slot and swaps the two tab backgrounds, and a long press on a tab
 * shows a short toast naming it.
 */
package ir.telvovio.besharatnia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import ir.daldara.peotry.R;

/**
 * Container with two tab buttons that swap a login or register fragment into fragment_place, through
 * its own child fragment manager. The tab showing the "tabs" drawable is the selected one.
 */
public class RegisterLogin extends Fragment {
    Context mycon;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_login, container, false);

        mycon = getActivity().getApplicationContext();
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.fragment_place);
        // The frame is emptied before the child transaction adds the first login fragment.
        frame.removeAllViews();
        Fragment myf = new login();
        // No tab background is set here, so the layout's own backgrounds decide how the tabs look
        // at first.
        FragmentTransaction transaction =
                getChildFragmentManager()
                        .beginTransaction();
        // Tab switches are not added to a back stack, so Back leaves this screen and does not step
        // back through the tabs.
        transaction
                .replace(R.id.fragment_place, myf);
        transaction.commit();
        final ImageButton s1 = (ImageButton) view.findViewById(R.id.login_btn);
        final ImageButton s2 = (ImageButton) view.findViewById(R.id.register_btn);
        s1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentManager fragmentManager = getChildFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                // A new instance is made on every click, so anything entered in the previous tab
                // is lost when switching.
                login myFragment = new login();
                fragmentTransaction.replace(R.id.fragment_place, myFragment)
                        .commit();
                s1.setBackgroundResource(R.drawable.tabs);
                s2.setBackgroundResource(R.drawable.tab);

            }

        });
        s2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Toast.makeText(
                        mycon,
                        "ثبت نام", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so the click listener still
                // runs on release and switches to the register tab after the toast.
                return false;
            }

        });
        s2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FragmentManager fragmentManager = getChildFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                register myFragment = new register();
                fragmentTransaction.replace(R.id.fragment_place, myFragment)
                        .commit();
                s2.setBackgroundResource(R.drawable.tabs);
                s1.setBackgroundResource(R.drawable.tab);

            }

        });
        s1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Toast.makeText(
                        mycon,
                        "ورود", Toast.LENGTH_SHORT).show();

                // As with the register tab, returning false lets the login click run after the
                // toast.
                return false;
            }

        });
        return view;

    }
}
