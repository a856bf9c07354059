/*
 * Login form fragment. onCreateView inflates the layout and caches the fields, the buttons and a
 * minimum-length message. onViewCreated wires the sign-in and forgot-password buttons to
 * LoginClickHandler. When the host SigningActivity holds an activation code, it shows the
 * activity's progress bar, disables sign-in and sends an email confirmation request through the
 * API.
 */
package com.dalvevex.obrazkowo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;

public class LoginFragment extends Fragment {

    public EditText loginField;
    public EditText passwordField;
    public View progressBar;
    public Button signInButton;
    public Button forgotPasswordButton;
    public String minLengthMessage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        loginField = view.findViewById(R.id.loginField);
        passwordField = view.findViewById(R.id.password);
        signInButton = view.findViewById(R.id.email_sign_in_button);
        forgotPasswordButton = view.findViewById(R.id.forgotenPassword);
        // The minimum-length text is loaded once, while the view is created.
        minLengthMessage = getResources().getString(R.string.field_must_have_minimum_x_characters);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The progress bar is part of the host activity's layout, not this fragment's view, so it
        // is looked up through requireActivity.
        progressBar = requireActivity().findViewById(R.id.materialProgressBar);
        signInButton.setOnClickListener(new LoginClickHandler(this, 0));
        // The cast assumes the host is a SigningActivity; any other host throws ClassCastException
        // here.
        SigningActivity activity = (SigningActivity) getActivity();

        if (activity != null && activity.activationCode != null) {
            progressBar.setVisibility(View.VISIBLE);
            signInButton.setEnabled(false);
            String activationCode = activity.activationCode;
            // enqueue sends the request asynchronously and delivers the result to a
            // LoginActivationCallback holding this fragment and its view; nothing in this method
            // re-enables sign-in.
            ObrazkowoApi.api.confirmEmail(activationCode).enqueue(new LoginActivationCallback(this, view));
        }
        forgotPasswordButton.setOnClickListener(new LoginClickHandler(this, 1));
    }
}
