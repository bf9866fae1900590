# Stand-in for the DDR SDRAM core's post-compilation timing check, copied into the project as
# verify_timing_for_<variation>.tcl. It is not the core's script: it reads the variation's
# settings file (key=value lines next to this script) and prints the settings the timing check
# would verify; a compiled design's timing is not analysed.
set here [file dirname [info script]]
regsub {^verify_timing_for_} [file rootname [file tail [info script]]] "" variation
set settings [file join $here ${variation}_ddr_settings.txt]
if {![file exists $settings]} {
    puts "Error: settings file $settings not found"
    exit 1
}
set f [open $settings]
while {[gets $f line] >= 0} {
    if {[regexp {^\s*([^=/ ]+)\s*=\s*(.*)$} $line -> key value]} {
        set setting($key) [string trim $value]
    }
}
close $f
foreach key {clock_period_in_ps dqs_phase byte_groups variation_path} {
    if {[info exists setting($key)]} {
        puts "Info: $key = $setting($key)"
    }
}
