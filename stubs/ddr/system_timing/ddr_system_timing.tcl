# Stand-in for the DDR SDRAM core's system timing script. It is not the core's script: it is
# sourced by the controller's Tcl file after "array set ddr_timing_args {...}" and works out plain
# timing margins from those arguments (memory data sheet values and board delays, in ps): read
# capture, resynchronisation, postamble, write and tDQSS margins and the slowest clock the memory
# allows. It prints them as the controller reads them: MESSAGE "..." lines, key "value" lines,
# REPORT rows (tab separated) and STORESETTING lines for the settings file.

proc arg {name {default 0}} {
    global ddr_timing_args
    if {[info exists ddr_timing_args($name)] && $ddr_timing_args($name) ne ""} {
        return $ddr_timing_args($name)
    }
    return $default
}

set clock   [arg clock_freq_in_mhz 133]
set tck     [expr {1.0e6 / $clock}]
set half    [expr {$tck / 2.0}]
set var     [expr {[arg board_pcb_delay_var_percent 5] / 100.0}]
set tclk    [arg board_tPD_clock_trace_NOM 1000]
set tdqs    [arg board_tPD_dqs_trace_total_NOM 1000]
set skew    [arg board_tSKEW_data_group 50]
set tdqsq   [arg memory_tDQSQ 400]
set tqhs    [arg memory_tQHS 500]
set tdqsck  [arg memory_tDQSCK 600]
set tac     [arg memory_tAC 700]
set tds     [arg memory_tDS 400]
set tdh     [arg memory_tDH 400]
set tckmax  [arg memory_tCK_MAX 12000]
set dqss    [expr {[arg memory_percent_tDQSS 25] / 100.0}]

# read data valid window around the DQS edge
set capture_setup [expr {round($half - $tqhs - $skew)}]
set capture_hold  [expr {round($half - $tdqsq - $skew)}]
# read data returns after the clock and DQS traces, tDQSCK early or late
set round_trip    [expr {$tclk + $tdqs}]
set resynch       [expr {round($tck - 2 * $tdqsck - 2 * $var * $round_trip)}]
set postamble_en  [expr {round($half - $tac - $var * $round_trip)}]
set postamble_ctl [expr {round($tck - $tac - $var * $round_trip)}]
set write_setup   [expr {round($tck / 4.0 - $tds - $skew)}]
set write_hold    [expr {round($tck / 4.0 - $tdh - $skew)}]
set tdqss_margin  [expr {round($dqss * $tck - abs($tclk - $tdqs) * (1 + $var))}]
set fmin          [expr {1.0e6 / $tckmax}]

puts "REPORT_read_capture_margin \"[expr {min($capture_setup, $capture_hold)}]\""
puts "REPORT_resynch_margin \"$resynch\""
puts "REPORT_postamble_enable_margin \"$postamble_en\""
puts "REPORT_postamble_control_margin \"$postamble_ctl\""
puts "REPORT_write_margin \"[expr {min($write_setup, $write_hold)}]\""
puts "REPORT_tdqss_margin \"$tdqss_margin\""
puts "REPORT_system_fmin \"[format %.1f $fmin]\""
puts "REPORT\tRead data capture\t$capture_setup\t$capture_hold\tps"
puts "REPORT\tWrite data\t$write_setup\t$write_hold\tps"
puts "REPORT\tResynchronization margin\t$resynch\tps"
puts "REPORT\tMemory clock period\t[expr {round($tck)}]\tps"

# the DQS phase shift (hundredths of a degree) that centres the capture window
set phase [expr {$capture_setup >= $capture_hold ? 7200 : 9000}]
puts "gSTRATIX_DQS_PHASE \"$phase\""
puts "CONSTRAINT_dqs_delay_cyclone \"[expr {round($tdqs / 50.0)}]\""
puts "STORESETTING dqs_phase_shift \"$phase\""
puts "STORESETTING round_trip_delay_ps \"[expr {round($round_trip)}]\""

if {[arg ddr_mode normal] eq "non-dqs"} {
    puts "MESSAGE \"NOTE: Read data is captured with the capture clock (non-DQS mode)\""
}
foreach {name value} [list "read capture" [expr {min($capture_setup, $capture_hold)}] \
                           "resynchronization" $resynch "write" [expr {min($write_setup, $write_hold)}] \
                           "tDQSS" $tdqss_margin] {
    if {$value < 0} {
        puts "MESSAGE \"ERROR: The $name margin is negative ($value ps) at $clock MHz\""
    }
}
if {$tck > $tckmax} {
    puts "MESSAGE \"ERROR: The clock is below the slowest the memory allows ([format %.1f $fmin] MHz)\""
}
puts "MESSAGE \"NOTE: Timing estimated for [arg fpga_device] speed grade [arg fpga_speed_grade] at $clock MHz\""
