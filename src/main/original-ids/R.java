package com.dorvevan.taixinyi;

public final class R {
}
