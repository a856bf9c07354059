package com.dalvevex.obrazkowo;

/**
 * Player listener that only logs errors. Every other callback does nothing.
 */
public final class YouTubePlayerErrorLogger implements lg.b_2 {
    @Override
    public void j(kg.e_2 player, kg.c_2 error) {
        // Logs the error constant's name, so the log shows which player error occurred.
        YouTubeActivity.logger.error("YouTubeActivity.onYoutubePlayerError: " + error.name());
    }

    @Override
    public void b(kg.e_2 player, String value) {
    }

    @Override
    public void c(kg.e_2 player) {
    }

    @Override
    public void d(kg.e_2 player, float second) {
    }

    @Override
    public void e(kg.e_2 player, kg.d_2 state) {
    }

    @Override
    public void a(kg.e_2 player) {
    }

    @Override
    public void g(kg.e_2 player) {
    }

    @Override
    public void h(kg.e_2 player, kg.a_2 quality) {
    }

    @Override
    public void f(kg.e_2 player) {
    }

    @Override
    public void i(kg.e_2 player, kg.b_2 rate) {
    }
}
