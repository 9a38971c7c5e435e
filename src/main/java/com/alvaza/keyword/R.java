package com.alvaza.keyword;

public final class R {
	private R() {
	}

}
