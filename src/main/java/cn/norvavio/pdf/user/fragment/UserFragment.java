package cn.norvavio.pdf.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.profile.UserInfoBinding;
import cn.norvavio.pdf.user.viewmodel.UserInfoViewModel;

/**
 * The Me page: the profile header (sign-in and membership state) and its entries, refreshed each
 * time the page comes back.
 */
public class UserFragment extends Fragment {

    private UserInfoViewModel viewModel;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserInfoBinding binding = DataBindingUtil.inflate(inflater, R.layout.user_info_layout, container, false);
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.refresh();
    }
}
